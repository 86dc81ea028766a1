/*
 * Sends one POST to a URL on the AsyncTask background thread and, when the attempt counts as
 * failed, appends the URL to the file store for a later resend.
 */
package com.youku.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.draralor.logging.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlPinger extends AsyncTask<Void, Void, Void> {
	
	private String url;
	private Context appContext;
	/**
	 * When false, only a malformed URL is saved again; non-200 replies and I/O exceptions are
	 * ignored.
	 */
	private boolean retryOnFailure = true;
	
	public UrlPinger(String url, Context c) {
		super();
		this.url = url;
		this.appContext = c.getApplicationContext();
	}
	
	public UrlPinger(String url, boolean retryOnFailure, Context c) {
		super();
		this.retryOnFailure = retryOnFailure;
		this.url = url;
		this.appContext = c.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean failed = false;
		HttpURLConnection conn = null;
		try {
			disableKeepAlive();
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setRequestProperty("User-Agent", Config.appName);
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, marks the ping failed.
			if(retryOnFailure && responseCode != HttpURLConnection.HTTP_OK) {
				failed = true;
			}
		} catch (MalformedURLException e) {
			failed = true;
		} catch (IOException e) {
			if(retryOnFailure) {
				failed = true;
			}
		} catch (Exception e) {
			if(retryOnFailure) {
				failed = true;
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (failed) {
			UrlFileStore.saveUrl(url, appContext);
		}
		return null;
	}

	/**
	 * Only below API level 8 (FROYO) turns off HTTP keep-alive, and it does so JVM-wide through a
	 * system property.
	 */
	private void disableKeepAlive(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
