/*
 * Stores the page arguments from init or attach and hands them to the wrapper's create only when
 * load or start runs, so init must come first, or create gets null and zero values. setListener
 * and setCallback adapt this app's listener types to the wrapper's progress and fullscreen
 * listeners.
 */
package com.solvidor.xiangmo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solvidor.xiangmo.callback.ArticleWebViewCallback;
import com.solvidor.xiangmo.callback.FullscreenListener;
import com.solvidor.xiangmo.callback.WebProgressListener;
import com.solvidor.xiangmo.listener.WebViewListener;
import com.solvidor.xiangmo.widget.XMWebView.XMWebViewWrapper;

/**
 * XMWebViewWrapper under the other version's names: the page is set up with init/attach and only
 * created and loaded by load/start; font sizes are FontSizeOptions indexes.
 */
public class ArticleWebViewer extends XMWebViewWrapper {
    /**
     * Held only between init and load; until init runs they keep Java defaults, null for the
     * bundle and url and 0 for the ids.
     */
    private Bundle savedInstanceState;
    private int containerId;
    private int webViewId;
    private String url;

    public ArticleWebViewer(Activity activity) {
        super(activity);
    }

    public void init(Bundle savedInstanceState, int containerId, int webViewId, String url) {
        this.savedInstanceState = savedInstanceState;
        this.containerId = containerId;
        this.webViewId = webViewId;
        this.url = url;
    }

    public void attach(Bundle savedInstanceState, int containerId, int webViewId, String url) {
        init(savedInstanceState, containerId, webViewId, url);
    }

    public void load() {
        create(savedInstanceState, containerId, webViewId, url);
    }

    public void start() {
        load();
    }

    public void setFontSize(int index) {
        // The index is passed unchanged to the wrapper's setTextZoom.
        setTextZoom(index);
    }

    public void setListener(final WebViewListener listener) {
        // Each progress update is forwarded with the same WebView and progress value to the given
        // listener.
        setWebViewOnProgressListener(new WebProgressListener() {
            @Override
            public void onPageProgress(WebView web, int progress) {
                listener.onProgressChanged(web, progress);
            }
        });
    }

    public void setCallback(final ArticleWebViewCallback callback) {
        // Page start and finish are dropped; only entering and leaving fullscreen reach the
        // callback.
        setWebViewListener(new FullscreenListener() {
            @Override
            public void onPageStart() {
            }

            @Override
            public void onPageFinish() {
            }

            @Override
            public void onHideCustomView() {
                callback.onExitFullScreen();
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callBack) {
                // Passes the custom view and the WebView's callback through so the caller can show
                // the view and later end fullscreen with that callback.
                callback.onEnterFullScreen(view, callBack);
            }
        });
    }
}
