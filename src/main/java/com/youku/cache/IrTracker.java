/*
 * Static entry points that forward video start and end events to the shared exposure reporter and
 * log a debug line, both guarded by one static enabled flag.
 */
package com.youku.cache;

import android.content.Context;

import com.draralor.logging.Logger;
import com.youku.cache.exposure.ExposureReporter;

public class IrTracker {
	private static final String TAG = "ir_tracker";
	private static boolean enabled = true;
	
	public static void reportVideoPlay(Context c, String id, int endPoint) {
	    	if (enabled) {
	            // endPoint is widened to long and sent as the len value.
	            ExposureReporter.getInstance(c).reportStart(id, endPoint);
	            Logger.debug(TAG, "videoPlay()");
	    	}
	}
	
	public static void reportVideoEnd(Context c, String id, int endPoint, long playtime) {
	    if (enabled) {
	    	ExposureReporter.getInstance(c).reportEnd(id, endPoint, playtime);
	    	Logger.debug(TAG, "videoEnd()");
	    }
	}

}
