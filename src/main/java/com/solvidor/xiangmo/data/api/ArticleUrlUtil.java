package com.solvidor.xiangmo.data.api;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.session.LocationHelper;

/**
 * Page addresses of the other version's web screens, on the current ApiUrls.
 */
public class ArticleUrlUtil {

    public static class PathResolver {

        /** An article's show page (v2/article/show/a/), with the last known position. */
        public static String getArticleUrl(String articleId) {
            Article article = new Article();
            article.setId(articleId);
            LocationHelper location = LocationHelper.getInstance();
            return ApiUrls.ArticleUrls.getShowUrl(article, location.getLatitude(), location.getLongitude());
        }

        /** A link as given when it is absolute, else a path under the server's base address. */
        public static String buildUrl(String link) {
            if (link.startsWith("http://") || link.startsWith("https://")) {
                return link;
            }
            return ApiUrls.httpBaseUrl + (link.startsWith("/") ? link : "/" + link);
        }
    }
}
