package com.solvidor.xiangmo.api.remote.article;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.BasePresenter;

/**
 * The logged-in user's own articles with their review status (v2/article/my/list/).
 */
public class MyArticleListRequest extends BasePresenter {

    public void refreshArticles() {
        requestPage(true);
    }

    public void loadMoreArticles() {
        requestPage(false);
    }

    /**
     * Whether more pages follow the last one received.
     */
    public boolean getPageState() {
        return hasMore();
    }

    @Override
    protected void requestPage(int page, String lastTimestamp) {
        sendGetRequest(ApiUrls.ArticleUrls.myArticleUrl,
                RequestParams.ArticleParams.timelinePageParams(page, lastTimestamp));
    }
}
