package com.solvidor.xiangmo.ui.activity;

import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.gender.PageState;

/**
 * The empty topic list's button loads the list again.
 */
class TopicEmptyCallback implements VoidCallback {
    private final TopicListActivity activity;

    TopicEmptyCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback() {
        activity.onLoadPage(PageState.FIRST_PAGE);
    }
}
