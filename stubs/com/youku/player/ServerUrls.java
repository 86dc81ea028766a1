/*
 * Stand-in for the Youku player SDK's server base URLs (com.youku.player.ServerUrls), which can't
 * be had. com.youku.player.config.PlayerConfig picks one by player type; each is a setting
 * (system property youku.player.url.a/b/c), empty by default, so no test reaches a real host.
 */
package com.youku.player;

public class ServerUrls {
    public static final String BASE_URL_A = System.getProperty("youku.player.url.a", "");
    public static final String BASE_URL_B = System.getProperty("youku.player.url.b", "");
    public static final String BASE_URL_C = System.getProperty("youku.player.url.c", "");
}
