package com.solvidor.xiangmo.ui.activity;

import com.solvidor.xiangmo.callback.VoidCallback;
import com.solvidor.xiangmo.gender.PageState;

/**
 * After a failed load the empty view's button loads the topic list again.
 */
class TopicErrorCallback implements VoidCallback {
    private final TopicListActivity activity;

    TopicErrorCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback() {
        activity.onLoadPage(PageState.FIRST_PAGE);
    }
}
