/*
 * Adapter with empty bodies for every callback, so a subclass overrides only what it needs;
 * DownloadManager.addListener takes this type, and it adds onSegmentStart beyond
 * DownloadStateListener.
 */
package com.youku.download;

public abstract class SimpleDownloadListener {

	public void onStart(String title) {

	}

	public void onProgress(String title, double progress, double speed) {

	}

	public void onError(String title, int code, Exception e) {

	}

	public void onTimeout(String title) {

	}

	public void onForbidden(String title) {

	}

	public void onCancel(String title) {

	}

	public void onFinish(String title) {

	}

	public void onSegmentStart(String title, long completedBytes, int index, int failedCount) {

	}

}
