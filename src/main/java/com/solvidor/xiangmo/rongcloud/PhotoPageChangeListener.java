package com.solvidor.xiangmo.rongcloud;

import android.support.v4.view.ViewPager;

/**
 * Keeps PhotoActivity's current position and its "n/total" counter in step with the pager.
 */
class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PhotoActivity activity;

    PhotoPageChangeListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        if (activity.thumbModel != null) {
            activity.tipsView.setText(String.format("%d/%d", position + 1, activity.thumbModel.getCount()));
        }
    }
}
