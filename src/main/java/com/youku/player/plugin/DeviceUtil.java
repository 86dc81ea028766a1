package com.youku.player.plugin;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtil {

	/**
	 * Large and extra large screens count as tablets.
	 */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
