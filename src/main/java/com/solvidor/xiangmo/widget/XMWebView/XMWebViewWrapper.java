/*
 * Sets up and manages an Activity's WebView. It configures settings, injects a JavaScript bridge,
 * tracks load progress, and swaps the WebView inside its container FrameLayout for either an error
 * view or a fullscreen custom view. create must run first, because most other methods use the
 * views it looks up. The Activity forwards lifecycle, back-press and save-state calls here. The
 * inner Chrome client drives the progress bar, or an external listener, and the fullscreen swap.
 * The inner WebViewClient serves jquery.js from assets, injects image click handlers after loads
 * when enabled, and shows the error view on lookup, connect or timeout failures.
 */
package com.solvidor.xiangmo.widget.XMWebView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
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
import com.solvidor.xiangmo.callback.FullscreenListener;
import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.callback.WebProgressListener;
import com.solvidor.xiangmo.gender.FontSizeOptions;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.recyclerview.EmptyView;

import java.io.IOException;

public class XMWebViewWrapper {
    private Activity mActivity;
    private WebView mWebView = null;
    private WebChromeClient mChromeClient = null;
    /**
     * Non-null only while a custom view is shown fullscreen in place of the WebView; onBackPressed
     * and both Chrome client callbacks rely on this.
     */
    private View mView = null;
    private WebChromeClient.CustomViewCallback mCallBack = null;
    private FullscreenListener mWebViewListener = null;
    private FrameLayout mFrameLayout;
    private EmptyView mErrorView = null;
    private ProgressBar mProgressbar;
    private WebProgressListener mOnProgressBarListener = null;
    /**
     * Once set by bindImageListener it stays true, so every later finished page gets the image
     * click script.
     */
    private boolean mImageListenerFlag = false;

    public XMWebViewWrapper(Activity activity) {
        mActivity = activity;
    }

    /**
     * container and webview are view ids in the Activity's layout; the container must be a
     * FrameLayout that holds the WebView, because the error and fullscreen swaps remove and re-add
     * the WebView there.
     */
    public void create(Bundle savedInstanceState, int container, int webview, String url) {
        mFrameLayout = (FrameLayout) mActivity.findViewById(container);
        mWebView = (WebView) mActivity.findViewById(webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false); // 允许加载网络图片
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true); // 根据webview大小自适配网页
        mWebView.setSaveEnabled(false);
        // Registered under KEY, the same name the injected script reaches as window.xmlistener.
        mWebView.addJavascriptInterface(new XMJavascriptInterface(mActivity), XMJavascriptInterface.KEY);
        mWebView.setWebViewClient(new MyWebviewCient());
        mChromeClient = new MyChromeClient();
        mWebView.setWebChromeClient(mChromeClient);
        // 网页缓存模式: 不使用缓存.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        // user agent中添加Rong/2.0
        webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString() + " Rong/2.0");

        // These repeat earlier settings, and the later call decides, so zoom support ends up off.
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.loadUrl(url);

        // The saved font index is mapped to a text zoom percentage by FontSizeOptions, the same
        // mapping setTextZoom uses.
        int textZoomIndex = SharedPreferenceUtil.getInstance().getFontZoomIndex();
        mWebView.getSettings().setTextZoom(new FontSizeOptions(mActivity).getZoomValue(textZoomIndex));

        // A 6-pixel-high bar across the top of the page, added as a child of the WebView with
        // absolute layout params at (0, 0).
        mProgressbar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
        mWebView.addView(mProgressbar);

        mErrorView = new EmptyView(mActivity);
        mErrorView.setImageResource(R.drawable.error_loadfail);
        // Retry reloads the page and puts the WebView back in place of the error view.
        mErrorView.setCallback(new VoidCallback() {

            @Override
            public void callback() {
                mWebView.reload();
                hideErrorPage();
            }
        });

        // Saved WebView state, when present, is restored after the initial load has been
        // requested.
        if (savedInstanceState != null)
            mWebView.restoreState(savedInstanceState);
    }

    public void setWebViewListener(FullscreenListener webViewListener) {
        mWebViewListener = webViewListener;
    }

    public void setWebViewOnProgressListener(WebProgressListener onProgressBarListener) {
        mOnProgressBarListener = onProgressBarListener;
    }

    public void setTextZoom(int index) {
        mWebView.getSettings().setTextZoom(new FontSizeOptions(mActivity).getZoomValue(index));
    }

    public void onResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    public void onPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    public void onDestroy() {
        if (mFrameLayout != null)
            mFrameLayout.removeView(mWebView);
        if (mWebView != null)
            mWebView.destroy();
    }

    /**
     * Returns true when the press was used to leave fullscreen; false leaves the press for the
     * Activity to handle.
     */
    public boolean onBackPressed() {
        if (mView != null) {
            mChromeClient.onHideCustomView();
            return true;
        }

        return false;
    }

    /**
     * Needs create to have run, since it uses the WebView directly.
     */
    public void onSaveInstanceState(Bundle outState) {
        mWebView.saveState(outState);
    }

    public void addJavaScriptMap(Object obj, String name) {
        mWebView.addJavascriptInterface(obj, name);
    }

    /**
     * The error view takes the WebView's slot at index 0, and the listener is told through
     * onHideCustomView.
     */
    protected void showErrorPage() {
        mFrameLayout.removeView(mWebView);
        mFrameLayout.addView(mErrorView, 0);
        if (mWebViewListener != null)
            mWebViewListener.onHideCustomView();
    }

    /**
     * Reverses showErrorPage, putting the WebView back at index 0 and notifying the listener
     * through onPageFinish.
     */
    protected void hideErrorPage() {
        mFrameLayout.removeView(mErrorView);
        mFrameLayout.addView(mWebView, 0);
        if (mWebViewListener != null)
            mWebViewListener.onPageFinish();
    }

    /**
     * Takes effect on the next finished load, when onPageFinished checks the flag.
     */
    public void bindImageListener() {
        mImageListenerFlag = true;
    }

    /**
     * The script collects the src of every img except the two marked ids and gives each one an
     * onclick. A tap passes the whole list and the tapped src to openImage, which opens the pager
     * at that image. All handlers share one imgs array that is complete before any tap.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgs = [];" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    if (objs[i].id == 'img_avatar' || objs[i].id == 'img_subscribe') continue;" +
                "    imgs[imgs.length] = objs[i].src;" +
                "    objs[i].onclick=function()" +
                "      {" +
                "        window.xmlistener.openImage(imgs, this.src);" +
                "      }" +
                "  }" +
                "})()");
    }

    public class MyChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // A second custom view is refused while one is showing: its callback is told it was
            // hidden at once.
            if (mView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The WebView leaves the container so the custom view fills it; mCallBack is kept so
            // onHideCustomView can report the exit.
            mFrameLayout.removeView(mWebView);
            mFrameLayout.addView(view);
            mView = view;
            mCallBack = callback;
            if (mWebViewListener != null)
                mWebViewListener.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (mView != null) {
                mFrameLayout.removeView(mView);
                mView = null;
                mFrameLayout.addView(mWebView, 0);
                // The saved callback is notified only after the WebView is back in the container.
                mCallBack.onCustomViewHidden();
                if (mWebViewListener != null)
                    mWebViewListener.onPageStart();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.log(getClass(), consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // With an external listener, the built-in bar is hidden and the listener gets every
            // progress value.
            if (mOnProgressBarListener != null) {
                if (mProgressbar.getVisibility() == View.VISIBLE)
                    mProgressbar.setVisibility(View.GONE);
                mOnProgressBarListener.onPageProgress(view, newProgress);
            } else {
                progressBarchange(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        private void progressBarchange(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it if hidden and sets its progress, e.g.
            // 40 then 100 shows 40 and then hides.
            if (newProgress == 100) {
                mProgressbar.setVisibility(View.GONE);
            } else {
                if (mProgressbar.getVisibility() == View.GONE)
                    mProgressbar.setVisibility(View.VISIBLE);
                mProgressbar.setProgress(newProgress);
            }
        }
    }

    public class MyWebviewCient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            // Below API 11 this always returns null, so the WebView loads every request itself.
            if (Build.VERSION.SDK_INT >= 11) {
                response = super.shouldInterceptRequest(view, url);
                //本地拦截
                if (url.contains("jquery.js")) { // 改用本地 assets 资源应答
                    response = editResponse();
                }
            }
            return response;
        }

        /**
         * API 21 and later call this overload, which applies the same jquery.js substitution as
         * the String version.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            if (request.getUrl().toString().contains("jquery.js")) {
                response = editResponse();
            }
            return response;
        }

        /**
         * Serves the bundled jquery.js asset; if opening it throws IOException the result is null,
         * and the WebView then fetches the original URL itself.
         */
        private WebResourceResponse editResponse() {
            WebResourceResponse response = null;
            try {
                response = new WebResourceResponse("application/x-javascript", "utf-8", mActivity.getAssets().open("jquery.js"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            /**
             * 设置js能执行以前关闭的，不然js无法执行
             */
            mWebView.getSettings().setJavaScriptEnabled(true);
            // JavaScript is enabled again before the parent runs and before the image script is
            // injected, since that script needs JavaScript.
            super.onPageFinished(view, url);

            /**
             * html代码加载完毕之后 设置加载图片允许开启
             */
            mWebView.getSettings().setBlockNetworkImage(false);

            // Handlers are injected again after each finished load, because a new page has no
            // onclick handlers from the previous one.
            if (mImageListenerFlag)
                addImageClickListner();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.log(XMWebViewWrapper.class, String.format("%d:%s", errorCode, description));
            // Only host lookup, connect and timeout failures swap in the error view, each with its
            // own image; other codes are only logged.
            if (errorCode == ERROR_HOST_LOOKUP) {
                mErrorView.setImageResource(R.drawable.error_network);
                showErrorPage();
            } else if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                mErrorView.setImageResource(R.drawable.error_loadfail);
                showErrorPage();
            }
        }
    }
}
