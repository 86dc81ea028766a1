package com.solvidor.xiangmo.ui.activity;

/**
 * Moves ArticleCheckWebViewActivity's font-size bar to size 1.
 */
class FontSizeOneClickListener extends FontSizeZeroClickListener {

    FontSizeOneClickListener(ArticleCheckWebViewActivity activity) {
        super(activity, 1);
    }
}
