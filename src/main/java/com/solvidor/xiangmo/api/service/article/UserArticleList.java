/*
 * Both public methods store userId before calling the base presenter's requestPage(boolean),
 * because the page hook below builds its query from that field rather than from a parameter.
 */
package com.solvidor.xiangmo.api.service.article;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.BasePresenter;

/**
 * Another user's published articles (v2/article/user/list/): getCachedJson loads the first page,
 * loadNextPage the following ones.
 */
public class UserArticleList extends BasePresenter {
    private String userId;

    public UserArticleList() {
        // Set in the constructor so the flag already holds when the first page is requested.
        loginOptional = true;
    }

    public void getCachedJson(String userId) {
        this.userId = userId;
        requestPage(true);
    }

    public void loadNextPage(String userId) {
        this.userId = userId;
        requestPage(false);
    }

    @Override
    protected void requestPage(int page, String lastTimestamp) {
        // page and lastTimestamp arrive from the base presenter; userId is whatever the last
        // public call stored.
        sendGetRequest(ApiUrls.ArticleUrls.userArticleListUrl,
                RequestParams.ArticleParams.userTimelinePageParams(userId, page, lastTimestamp));
    }
}
