package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.gender.PageState;

/**
 * The error state's refresh button loads the collection again from the first page.
 */
class RetryClickListener implements View.OnClickListener {
    private final CollectedArticleActivity activity;

    RetryClickListener(CollectedArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onLoadMore(PageState.FIRST_PAGE);
    }
}
