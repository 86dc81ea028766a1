package com.youku.player.log;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display when the class loads.
 */
public class DeviceInfo {
	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
