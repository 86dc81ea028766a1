/*
 * Callbacks keyed by task title; DownloadTask invokes all of them except onResume, on the UI
 * thread through its AsyncTask hooks.
 */
package com.youku.download;

/**
 * 
 * Process the status information of Service
 * 
 */
public interface DownloadStateListener {

	void onStart(String title);

	void onResume(String title);

	void onProgress(String title, double progress, double speed);

	void onError(String title, int code, Exception e);

	void onTimeout(String title);

	void onForbidden(String title);

	void onCancel(String title);

	void onFinish(String title);

}
