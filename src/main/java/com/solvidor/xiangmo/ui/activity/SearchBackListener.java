/*
 * Finishes ArticleSearchActivity when its back view is clicked.
 */
package com.solvidor.xiangmo.ui.activity;

import android.view.View;

/**
 * Leaves ArticleSearchActivity.
 */
class SearchBackListener implements View.OnClickListener {
    private final ArticleSearchActivity activity;

    SearchBackListener(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
