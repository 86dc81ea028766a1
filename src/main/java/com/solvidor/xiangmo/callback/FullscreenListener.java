/*
 * Callbacks for a web page's start and finish, plus showing a custom view with its callback and
 * hiding it.
 */
package com.solvidor.xiangmo.callback;

import android.view.View;
import android.webkit.WebChromeClient;

/*
 * Web全屏视频接口
 */
public interface FullscreenListener {
	public void onPageStart();

	public void onPageFinish();

	public void onHideCustomView();

	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callBack);
}
