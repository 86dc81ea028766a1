package com.solvidor.xiangmo.helper;

import android.app.Activity;

import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.ArticleInfo;

/**
 * Opens the article of an audio-guide place on the current screen for its source type. The screens
 * open without a result, so the request code is not used.
 */
public class PlayerNavigator {

    public static boolean openPage(Activity page, ArticleInfo article, int requestCode) {
        return ActivityNavigator.openArticle(page, article.getId(), article.getSourceType());
    }

    public static boolean openVideo(Activity page, ArticleInfo article, int requestCode) {
        return ActivityNavigator.openArticle(page, article.getId(), Article.SOURCE_TYPE_V);
    }
}
