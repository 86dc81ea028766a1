package com.solvidor.xiangmo.gender;

import android.app.Activity;

import com.solvidor.xiangmo.model.Article;

/**
 * Routes an Article to a screen by its type, then by its gallery/flagged state, then by
 * subtitle.
 */
public class ArticleOpener {
    private Activity hostActivity;

    public ArticleOpener(Activity activity) {
        hostActivity = activity;
    }

    /**
     * getType must be non-null, since equals is called on it directly. Types "1" and "2"
     * both open the check view, and "4" opens the web view.
     */
    public void openArticle(Article article) {
        if (article.getType().equals("1")) {
            ActivityNavigator.openArticleCheckView(hostActivity, article);
        } else if (article.getType().equals("2")) {
            ActivityNavigator.openArticleCheckView(hostActivity, article);
        } else if (article.getType().equals("4")) {
            ActivityNavigator.openArticleWebView(hostActivity, article);
        } else {
            if (article.isFromSourceG()) {
                ActivityNavigator.openArticleGallery(hostActivity, article);
            } else if (article.isFlagged()) {
                // getSubtitle must be non-null for flagged articles. "url" opens the Baidu player,
                // "youku" opens the Youku player, and anything else opens the default video view.
                if (article.getSubtitle().equals("url")) {
                    ActivityNavigator.openArticleBaiduVideo(hostActivity, article);
                } else if (article.getSubtitle().equals("youku")) {
                    ActivityNavigator.openArticleYoukuVideo(hostActivity, article);
                } else {
                    ActivityNavigator.openArticleVideoView(hostActivity, article);
                }
            } else {
                ActivityNavigator.openArticleWebView(hostActivity, article);
            }
        }
    }

    public void openArticleFromFields(String articleId, String sourceType, String subtitle, String caption) {
        Article article = new Article();
        article.setId(articleId);
        article.setSourceType(sourceType);
        article.setSubtitle(subtitle);
        article.setCaption(caption);
        openArticle(article);
    }

}
