/*
 * Callback contract for browser events: title, URL, code and four-argument actions carrying script
 * strings, plus showing a custom view, hiding it, reset and page end.
 */
package com.solvidor.xiangmo.callback;

import android.view.View;
import android.webkit.WebChromeClient;

public interface BrowserCallback {
	public static final char CODE_START = 'A';
	public static final char CODE_END = 'D';

	public void onTitleAction(String JsAction);

	public void onUrlAction(String JsAction);

	public void onCodeAction(char JsCall, String result);

	public void onFourArgAction(String msg, String lineNumber, String sourceID,
			String result);

	public void onCustomView(View view,
			WebChromeClient.CustomViewCallback callback);

	public void onReset();

	public void onHideCustomView();

	public void onPageEnd();
}
