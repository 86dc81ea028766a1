package com.solvidor.xiangmo.ui.activity;

/**
 * Moves ArticleCheckWebViewActivity's font-size bar to size 2.
 */
class FontSizeTwoClickListener extends FontSizeZeroClickListener {

    FontSizeTwoClickListener(ArticleCheckWebViewActivity activity) {
        super(activity, 2);
    }
}
