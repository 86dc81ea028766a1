/*
 * Pages through the collected-article list. refresh and loadMore pass true and false to
 * BasePresenter's requestPage. The override below only picks the URL and builds the timeline page
 * parameters from the page and last timestamp it receives.
 */
package com.solvidor.xiangmo.api.data.presenter;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.BasePresenter;

/**
 * The logged-in user's collected articles (v2/article/collect/list/), page by page.
 */
public class CollectArticlePresenter extends BasePresenter {

    public void refresh() {
        requestPage(true);
    }

    public void loadMore() {
        requestPage(false);
    }

    @Override
    protected void requestPage(int page, String lastTimestamp) {
        sendGetRequest(ApiUrls.ArticleUrls.collectListUrl,
                RequestParams.ArticleParams.timelinePageParams(page, lastTimestamp));
    }
}
