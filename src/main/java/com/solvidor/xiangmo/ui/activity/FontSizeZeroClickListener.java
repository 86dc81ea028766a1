package com.solvidor.xiangmo.ui.activity;

import android.view.View;

/**
 * A tap on a size label of ArticleCheckWebViewActivity's popup moves the font-size bar to it
 * (here the smallest).
 */
class FontSizeZeroClickListener implements View.OnClickListener {
    private final ArticleCheckWebViewActivity activity;
    private final int index;

    FontSizeZeroClickListener(ArticleCheckWebViewActivity activity) {
        this(activity, 0);
    }

    FontSizeZeroClickListener(ArticleCheckWebViewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.fontSizeBar.setProgress(index);
    }
}
