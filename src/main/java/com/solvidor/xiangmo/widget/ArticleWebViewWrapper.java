/*
 * Hosts an article page in an XMWebView taken from the activity's layout and manages the views
 * around it. create configures the WebView, installs MyWebviewCient and MyChromeClient, loads the
 * URL, and builds a progress bar and an error view. After that, the two clients drive the shared
 * FrameLayout: they swap the WebView out for a full-screen custom view or for the error view, and
 * back again. While a BrowserCallback is set, link taps in the page become listener calls instead
 * of navigation. The public methods let the activity forward lifecycle events and run page-side
 * JavaScript functions, and create must run before any method that touches mWebView.
 */
package com.solvidor.xiangmo.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.gender.FontSizeOptions;
import com.solvidor.xiangmo.callback.BrowserCallback;
import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.callback.WebProgressListener;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.XMWebView.XMJavascriptInterface;
import com.solvidor.xiangmo.widget.XMWebView.XMWebView;
import com.solvidor.xiangmo.widget.recyclerview.EmptyView;

import java.io.IOException;

public class ArticleWebViewWrapper {

	/**
	 * Custom view currently shown in place of the WebView; non-null means full-screen mode is
	 * active, which both onShowCustomView and onBackPressed check.
	 */
	private View mView = null;
	private FrameLayout mFrameLayout;
	private XMWebView mWebView = null;
	private EmptyView mErrorView = null;
	private ProgressBar mProgressbar = null;
	private WebChromeClient mChromeClient = null;
	/**
	 * Callback handed over with the custom view; onHideCustomView invokes it so the WebView can
	 * leave its full-screen state.
	 */
	private WebChromeClient.CustomViewCallback mCallBack = null;
	private BrowserCallback mWebViewListener = null;
	/**
	 * When set, page progress goes to this listener and the built-in progress bar is kept hidden.
	 */
	private WebProgressListener mOnProgressBarListener = null;
	private Activity mActivity;

	public class MyChromeClient extends WebChromeClient {

		@SuppressWarnings("deprecation")
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			// if a view already exists then immediately terminate the new one
			if (mView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// 1. Stash the current state
			mView = view;

			// 2. Stash the custom view callback
			mCallBack = callback;

			// 3. Add the custom view to the view hierarchy
			mFrameLayout.removeView(mWebView);
			mFrameLayout.addView(view);

			if (mWebViewListener != null) {
				mWebViewListener.onCustomView(view, callback);
			}
		}

		@Override
		public void onHideCustomView() {
			if (mView != null) {
				// 1. Remove the custom view
				mFrameLayout.removeView(mView);
				mView = null;
				// Re-adding at index 0 places the WebView first in the frame's child list, beneath
				// any other children.
				mFrameLayout.addView(mWebView, 0);

				// 2. Call the custom view callback
				mCallBack.onCustomViewHidden();

				if (mWebViewListener != null) {
					mWebViewListener.onHideCustomView();
				}
			}
		}

		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Page console output goes to the app log as message, source and line; returning
			// super's result leaves default handling as it is.
			Logger.log(getClass(), cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
			return super.onConsoleMessage(cm);
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// An external listener takes over progress: the internal bar is hidden if visible and
			// every value is forwarded.
			if (mOnProgressBarListener != null) {
				if (mProgressbar.getVisibility() == View.VISIBLE) {
					mProgressbar.setVisibility(View.GONE);
				}
				mOnProgressBarListener.onPageProgress(view, newProgress);
			} else {
				progressBarchange(view, newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * With no external listener, 100 hides the bar; any other value, e.g. 40, makes a gone bar
		 * visible again and sets it to 40, so each new load shows it again.
		 */
		private void progressBarchange(WebView view, int newProgress) {
			if (newProgress == 100) {
				mProgressbar.setVisibility(View.GONE);
			} else {
				if (mProgressbar.getVisibility() == View.GONE) {
					mProgressbar.setVisibility(View.VISIBLE);
				}
				mProgressbar.setProgress(newProgress);
			}
		}

	}

	public ArticleWebViewWrapper(Activity activity) {
		mActivity = activity;
	}

	@SuppressLint({ "JavascriptInterface", "NewApi" })
	public void create(Bundle savedInstanceState, int layoutId, int webviewId, String url) {

		mFrameLayout = (FrameLayout) mActivity.findViewById(layoutId);
		mWebView = (XMWebView) mActivity.findViewById(webviewId);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		/**
		 * Reselect column width
		 */
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// The default user agent is kept and " Rong/2.0" appended, so pages and servers can
		// recognise that marker.
		String rongAppString = mWebView.getSettings().getUserAgentString() + " Rong/2.0";
		webSettings.setUserAgentString(rongAppString);
		// Zoom support is set three times in this method; this last call wins, so zoom ends
		// disabled.
		webSettings.setSupportZoom(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setGeolocationEnabled(true);
		// Geolocation data goes to the app-private "databases" directory, which getDir creates if
		// it is absent.
		webSettings.setGeolocationDatabasePath(mActivity.getDir("databases", Context.MODE_PRIVATE).getPath());
		webSettings.setSupportMultipleWindows(true);
		// 配置滚动条
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setSaveEnabled(false);
		// Page scripts reach XMJavascriptInterface as window.xmlistener; the image-click script
		// injected by addImageClickListner calls openImage on it.
		mWebView.addJavascriptInterface(new XMJavascriptInterface(mActivity), "xmlistener");
		mWebView.setWebViewClient(new MyWebviewCient());
		mChromeClient = new MyChromeClient();
		mWebView.setWebChromeClient(mChromeClient);

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.loadUrl(url);

		// Text zoom comes from the saved font index, mapped to a zoom value by FontSizeOptions.
		mWebView.getSettings().setTextZoom(new FontSizeOptions(mActivity).getZoomValue(SharedPreferenceUtil.getInstance().getFontZoomIndex()));

		mProgressbar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
		// A horizontal bar 6 pixels high and full width, pinned at (0,0) inside the WebView
		// through AbsoluteLayout params, so it overlays the top of the page.
		mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		mWebView.addView(mProgressbar);

		mErrorView = new EmptyView(mActivity);
		mErrorView.setImageResource(R.drawable.error_loadfail);
		// Retry reloads the same page and puts the WebView back at once; if the reload fails
		// again, onReceivedError shows the error view again.
		mErrorView.setCallback(new VoidCallback() {

			@Override
			public void callback() {
				mWebView.reload();
				hideErrorPage();
			}
		});

		// restoreState brings back the WebView state written by onSaveInstanceState.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		}

	}

	public class MyWebviewCient extends WebViewClient {

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = null;
			// On API levels below HONEYCOMB this returns null, so the WebView loads every resource
			// itself.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				response = super.shouldInterceptRequest(view, url);
				// Any URL containing "jquery.js" is answered from the app's assets instead of the
				// network.
				if(url.contains("jquery.js")){
					response = editResponse();
				}
			}
			return response;
		}

		@TargetApi(21)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			WebResourceResponse response = super.shouldInterceptRequest(view, request);
			// Same substring match as the String overload, applied to the request URL on API 21
			// and later.
			if(request.getUrl().toString().contains("jquery.js")){
				return editResponse();
			}
			return response;
		}
		
		private WebResourceResponse editResponse(){
			WebResourceResponse retResponse = null;
			try {
				// If the asset cannot be opened, the stack trace is printed and null is returned,
				// so the WebView fetches the original URL itself.
				retResponse = new WebResourceResponse("application/x-javascript", "utf-8", mActivity.getAssets().open("jquery.js"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return retResponse;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript and network images are re-enabled on every finish; the script injected
			// below needs JavaScript and the page's jQuery "$".
			mWebView.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			mWebView.getSettings().setBlockNetworkImage(false);
			// Set by bindImageListener and read on each page finish, so it applies to every page
			// finished after that call.
			if(mImageListenerFlag){
				addImageClickListner();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (mWebViewListener == null) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			Uri uri = Uri.parse(url);
			// indexOf > 0 needs the marker after the first character, and ids come from query
			// parameters: a URL like .../article/show/a/?articleid=7 calls onFourArgAction("7",
			// SOURCE_TYPE_A, "", ""); follow and unfollow pass 'A' or 'D' with the userid.
			if (url.indexOf("getuserprofile") > 0) {
				mWebViewListener.onUrlAction(uri.getQueryParameter("userid"));
			} else if (url.indexOf("/article/show/a/") > 0) {
				mWebViewListener.onFourArgAction(uri.getQueryParameter("articleid"), Article.SOURCE_TYPE_A, "", "");
			} else if (url.indexOf("/article/show/g/") > 0) {
				mWebViewListener.onFourArgAction(uri.getQueryParameter("articleid"), Article.SOURCE_TYPE_G, "", "");
			} else if (url.indexOf("/article/show/v/") > 0) {
				mWebViewListener.onFourArgAction(uri.getQueryParameter("articleid"), Article.SOURCE_TYPE_V, "", "");
			} else if (url.indexOf("/article/show/comment/") > 0) {
				mWebViewListener.onTitleAction(uri.getQueryParameter("commentid"));
			} else if (url.indexOf("/api/user/followuser/add/") > 0) {
				mWebViewListener.onCodeAction('A', uri.getQueryParameter("userid"));
			} else if (url.indexOf("/api/user/followuser/del/") > 0) {
				mWebViewListener.onCodeAction('D', uri.getQueryParameter("userid"));
			}

			// Returning true for every URL, matched or not, keeps the WebView from navigating
			// while a listener is set; the listener call is the only effect of a tap.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorcode, String description, String failUrl) {
			Logger.log(getClass(), String.format("%d:%s", errorcode, description));
			// Code -2 swaps in the network-error image and -6 or -8 the load-fail image, both
			// through showErrorPage; any other code is only logged and the page stays as it is.
			if (errorcode == -2) {
				mErrorView.setImageResource(R.drawable.error_network);
				showErrorPage();
			} else if (errorcode == -6 || errorcode == -8) {
				mErrorView.setImageResource(R.drawable.error_loadfail);
				showErrorPage();
			}
		}
	}

	public void setWebViewListener(BrowserCallback listener) {
		mWebViewListener = listener;
	}

	public void setWebViewOnProgressListener(WebProgressListener listener) {
		mOnProgressBarListener = listener;
	}

	public void setTextZoom(int index) {
		mWebView.getSettings().setTextZoom(new FontSizeOptions(mActivity).getZoomValue(index));
	}

	/**
	 * Resumes the WebView and the timers stopped by onPause; pauseTimers and resumeTimers act on
	 * all WebViews in the process, not just this one.
	 */
	public void onResume() {
		if (mWebView != null) {
			mWebView.onResume();
			mWebView.resumeTimers();
		}
	}

	public void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.pauseTimers();
		}
	}

	/**
	 * Tear-down order: detach from the frame, stop loading, drop both clients so no callback
	 * reaches this wrapper, then destroy; nulling the field turns onResume, onPause and
	 * setOnScrollChangedCallback into no-ops.
	 */
	public void onDestroy() {
		if (mFrameLayout != null) {
			mFrameLayout.removeView(mWebView);
		}
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Returns true only when a custom view was showing and has now been closed, in which case the
	 * caller should skip its own back handling.
	 */
	public boolean onBackPressed() {
		boolean handle = false;
		// 声明此WebView设定过自定义界面
		if (mView != null) {
			mChromeClient.onHideCustomView();
			handle = true;
		}
		return handle;
	}

	public void onSaveInstanceState(Bundle outState) {
		mWebView.saveState(outState);
	}

	/**
	 * Registers another object for page scripts under the given name; WebView exposes it to pages
	 * loaded after this call.
	 */
	public void addJavaScriptMap(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public void toCommentList() {
		mWebView.loadUrl("javascript:Comment.toCommentList()");
	}

	public void addComment(String userid, String nickname, String avatarUrl,
                           String isImgUpload, String sourceId, String sourceType) {
		// Each argument is escaped before being quoted, so a value such as it's reaches the page
		// function as the same text.
		mWebView.loadUrl(String.format("javascript:Comment.addComment('%s', '%s', '%s', '%s', '%s', '%s')", escapeJs(userid), escapeJs(nickname), escapeJs(avatarUrl), escapeJs(isImgUpload), escapeJs(sourceId), escapeJs(sourceType)));
	}

	public void addFollowUser(String userid) {
		mWebView.loadUrl("javascript:User.addFollowUser('" + escapeJs(userid) + "')");
	}

	public void delFollowUser(String userid) {
		mWebView.loadUrl("javascript:User.delFollowUser('" + escapeJs(userid) + "')");
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal; % is escaped
	// because loadUrl URL-decodes a javascript: address before running it
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "%25");
	}

	/**
	 * Swaps the WebView for the error view at index 0 and tells the listener that loading has
	 * ended.
	 */
	protected void showErrorPage() {
		mFrameLayout.removeView(mWebView);
		mFrameLayout.addView(mErrorView, 0);
		if (mWebViewListener != null) {
			mWebViewListener.onPageEnd();
		}
	}

	/**
	 * Reverses showErrorPage and notifies the listener through onReset.
	 */
	protected void hideErrorPage() {
		mFrameLayout.removeView(mErrorView);
		mFrameLayout.addView(mWebView, 0);
		if (mWebViewListener != null) {
			mWebViewListener.onReset();
		}
	}
	
	private boolean mImageListenerFlag = false;
	public void bindImageListener(){
		mImageListenerFlag = true;
	}
	
	private void addImageClickListner() { 
		// Collects the src of every image inside #content, then makes each click pass the whole
		// list and the clicked src to xmlistener.openImage; it only works where the page has
		// jQuery loaded as "$".
		mWebView.loadUrl("javascript:(" +
				"function(){" +
				"var imgs = [];" +
				"$('#content img').each(function(idx, item) {" +
				"    imgs[imgs.length] = $(this).attr('src');" +
				"});" +
				"$('#content img').on('click', function() {" +
				"    window.xmlistener.openImage(imgs, $(this).attr('src'));" +
				"  });" +
				"})()");
		} 

	/**
	 * Ignored before create or after onDestroy, because mWebView is null then.
	 */
	public void setOnScrollChangedCallback(final XMWebView.OnScrollChangedCallback onScrollChangedCallback) {
		if(mWebView!=null){
			mWebView.setOnScrollChangedCallback(onScrollChangedCallback);
		}
	}

}
