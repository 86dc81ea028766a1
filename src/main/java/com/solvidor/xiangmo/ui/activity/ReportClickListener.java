package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.gender.ActivityNavigator;

/**
 * The city page's report entry closes the popup and opens the feedback screen, where a problem
 * with a page that is no article is reported.
 */
class ReportClickListener implements View.OnClickListener {
    private final CityWebViewActivity activity;

    ReportClickListener(CityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        ActivityNavigator.openFeedback(activity);
    }
}
