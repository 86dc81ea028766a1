package com.solvidor.xiangmo.callback;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Page events of a widget.ArticleWebViewer that change the screen around it.
 */
public interface ArticleWebViewCallback {
    void onEnterFullScreen(View view, WebChromeClient.CustomViewCallback callback);

    void onExitFullScreen();

    void hideFooter();

    void showFooter();
}
