package com.solvidor.xiangmo.ui.activity;

import android.view.View;

/**
 * The test button opens the share board with the content TestActivity configured.
 */
class TestClickListener implements View.OnClickListener {
    private final TestActivity activity;

    TestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.socialService.openShare(activity, false);
    }
}
