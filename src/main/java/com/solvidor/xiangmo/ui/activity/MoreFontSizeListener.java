/*
 * Passes the article activity's webViewer to FontSizeChangeListener, together with the tip views
 * and the active and inactive colours.
 */
package com.solvidor.xiangmo.ui.activity;

import android.widget.TextView;

/**
 * ArticleCheckWebViewActivity's font-size bar, as FontSizeChangeListener.
 */
class MoreFontSizeListener extends FontSizeChangeListener {

    MoreFontSizeListener(ArticleCheckWebViewActivity activity, TextView[] tips, int activeColor, int inactiveColor) {
        super(activity.webViewer, tips, activeColor, inactiveColor);
    }
}
