/*
 * Reads and clears the saved URL list, then starts one background ping per URL; a ping that fails
 * again saves its URL back to the store.
 */
package com.youku.cache;

import android.content.Context;

import java.util.ArrayList;

public class CachedUrlSender {
	
	public void resendCachedUrls(Context appContext) {
		ArrayList<String> urls = UrlFileStore.loadUrls(appContext);
		if (urls == null || urls.isEmpty())
			return;
		for(String url:urls){
			new UrlPinger(url, appContext).execute();
		}
	}

}
