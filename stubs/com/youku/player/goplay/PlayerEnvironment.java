/*
 * Stand-in for the Youku player SDK's player environment (com.youku.player.goplay), which can't
 * be had: the player type the host sets (10001, 10002 or 10004) and the buffer size
 * com.youku.player.config.PlayerConfig writes for it.
 */
package com.youku.player.goplay;

public class PlayerEnvironment {
    public static int playerType;
    public static int bufferSize;
}
