/*
 * Stand-in for the Youku player SDK's media player type (com.youku.player.ui.interfaces), which
 * can't be had; the real one comes from the player plug-in apk that PluginLoader loads.
 */
package com.youku.player.ui.interfaces;

public class BaseMediaPlayer {
}
