package com.solvidor.xiangmo.amap;

import android.view.View;

import com.solvidor.xiangmo.helper.ArticleNavigator;

/**
 * Starts navigation from the last fix to the place ArticleMapActivity holds, if any.
 */
class NaviButtonClickListener implements View.OnClickListener {
    private final ArticleMapActivity activity;

    NaviButtonClickListener(ArticleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.poi != null) {
            ArticleNavigator.startNavigation(activity, activity.lastLatitude, activity.lastLongitude,
                    activity.poi.getLatitude(), activity.poi.getLongitude());
        }
    }
}
