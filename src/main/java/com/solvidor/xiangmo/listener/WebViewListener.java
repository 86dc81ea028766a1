package com.solvidor.xiangmo.listener;

import android.webkit.WebView;

/**
 * Load progress of a widget.ArticleWebViewer's page, 0 to 100.
 */
public interface WebViewListener {
    void onProgressChanged(WebView view, int newProgress);
}
