/*
 * Asks the comments activity to load again from the first page, which is the same call
 * ErrorStateCallback makes.
 */
package com.solvidor.xiangmo.ui.activity;

import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.gender.PageState;

/**
 * The empty list's button loads the comments again.
 */
class EmptyStateCallback implements VoidCallback {
    private final CommentsActivity activity;

    EmptyStateCallback(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback() {
        activity.onLoadMore(PageState.FIRST_PAGE);
    }
}
