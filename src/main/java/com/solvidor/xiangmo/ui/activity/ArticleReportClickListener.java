package com.solvidor.xiangmo.ui.activity;

import android.view.View;

import com.solvidor.xiangmo.gender.ActivityNavigator;

/**
 * The popup's report entry closes it and opens the report screen for the article shown.
 */
class ArticleReportClickListener implements View.OnClickListener {
    private final ArticleCheckWebViewActivity activity;

    ArticleReportClickListener(ArticleCheckWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        ActivityNavigator.openArticleReport(activity, activity.article.getId());
    }
}
