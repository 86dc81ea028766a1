package com.youku.player.plugin;

import com.youku.player.base.PlayerDelegate;
import com.youku.player.ui.interfaces.BaseMediaPlayer;

/**
 * The player objects PluginLoader builds from the plug-in apk; null until it has loaded them.
 */
public class PlayerHolder {
	public static PlayerDelegate mediaPlayerDelegate;
	public static BaseMediaPlayer baseMediaPlayer;
}
