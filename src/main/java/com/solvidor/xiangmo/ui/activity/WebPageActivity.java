/*
 * processIntent stores the extras before init runs, and init then sets up the WebView and loads
 * the URL. The lifecycle methods pause and resume the WebView and report page time to analytics
 * under TAG, and onDestroy releases the view.
 */
package com.solvidor.xiangmo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one web page: the URL comes in extra "M" and the optional title in extra "O". Links open
 * in the same view, and back goes back through the page history first.
 */
public class WebPageActivity extends ABaseToolbarActivity {
    public static final String TAG = "WebPageActivity";

    private String url;
    private String title;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getContentRes() {
        return R.layout.activity_webpage;
    }

    @Override
    protected int getToolbarTitleRes() {
        // The toolbar starts with an empty title, and init sets the passed title only when one is
        // given.
        return R.string.empty_string;
    }

    @Override
    protected void processIntent(Intent intent) {
        url = intent.getStringExtra("M");
        title = intent.getStringExtra("O");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        progressBar = (ProgressBar) findViewById(R.id.webpage_progress);
        webView = (WebView) findViewById(R.id.webpage_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps navigation inside this WebView,
                // so its history grows and back can step through it.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and is gone at 100; for example, 40
                // shows it 40% full.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Without the "M" extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before init has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page's processing, which onPause paused while the screen was not shown.
        webView.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
