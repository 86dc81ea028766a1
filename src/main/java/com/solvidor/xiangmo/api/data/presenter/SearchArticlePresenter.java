/*
 * Runs keyword article searches through BasePresenter's paging: search starts over and loadMore
 * continues. Each first stores the keyword, because the page request reads the field rather than a
 * parameter.
 */
package com.solvidor.xiangmo.api.data.presenter;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.BasePresenter;
import com.solvidor.xiangmo.session.LocationHelper;

/**
 * Article search by keyword (v2/article/search/), page by page; the position is sent when it is
 * known, so the results can show distances.
 */
public class SearchArticlePresenter extends BasePresenter {
    private String keyword;

    public SearchArticlePresenter() {
        loginOptional = true;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        requestPage(true);
    }

    public void loadMore(String keyword) {
        this.keyword = keyword;
        requestPage(false);
    }

    @Override
    protected void requestPage(int page, String lastTimestamp) {
        LocationHelper location = LocationHelper.getInstance();
        // With a known position, the request carries latitude and longitude through
        // searchNearbyParams; without one, it sends only keyword and page. Neither branch sends
        // lastTimestamp, so paging here is by page number alone.
        if (location.hasLatLng())
            sendGetRequest(ApiUrls.ArticleUrls.articleSearchUrl, RequestParams.ArticleParams.searchNearbyParams(
                    keyword, location.getLatitude(), location.getLongitude(), page));
        else
            sendGetRequest(ApiUrls.ArticleUrls.articleSearchUrl,
                    RequestParams.ArticleParams.searchPageParams(keyword, page));
    }
}
