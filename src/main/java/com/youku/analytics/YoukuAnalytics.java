package com.youku.analytics;

import java.util.HashMap;

/**
 * The SDK's own events (initialisation, return to foreground) go through the same entry as the
 * host's custom events.
 */
public class YoukuAnalytics {

	public static void onEvent(String eventname, String eventType, HashMap<String, String> kvs) {
		UnionAnalytics.onEvent(eventname, eventType, kvs);
	}

}
