/*
 * Reports a WebView's page-load progress together with the view itself.
 */
package com.solvidor.xiangmo.callback;

import android.webkit.WebView;

public interface WebProgressListener {
	public void onPageProgress(WebView web, int progress);
}
