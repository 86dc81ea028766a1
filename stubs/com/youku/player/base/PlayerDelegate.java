/*
 * Stand-in for the Youku player SDK's media player delegate (com.youku.player.base.PlayerDelegate),
 * which can't be had; the real one comes from the player plug-in apk that PluginLoader loads.
 */
package com.youku.player.base;

public class PlayerDelegate {
}
