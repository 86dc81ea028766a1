package com.solvidor.xiangmo.ui.activity;

import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.gender.PageState;

/**
 * After a failed load the empty view's button loads the comments again.
 */
class ErrorStateCallback implements VoidCallback {
    private final CommentsActivity activity;

    ErrorStateCallback(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback() {
        activity.onLoadMore(PageState.FIRST_PAGE);
    }
}
