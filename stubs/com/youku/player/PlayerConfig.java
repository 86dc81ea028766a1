/*
 * Stand-in for the Youku player SDK's global player settings (com.youku.player.PlayerConfig),
 * which can't be had: the platform code (10001 Youku, 10002 Tudou) and the user agents the
 * exposure report sends. Unset by default, as no host app here sets them.
 */
package com.youku.player;

public class PlayerConfig {
    public static int platform;
    public static String youkuUserAgent;
    public static String tudouUserAgent;
}
