/*
 * Adapts the inherited paged article search to a listener and page-number interface.
 * setDataListener wraps the caller's DataListener in a ResponseListener: each successful load
 * hands this presenter itself to onDataLoaded, and each failure passes on its request id, code and
 * detail. search picks a new query or the next page from the page number. getResults then turns
 * the articles the superclass holds into result rows.
 */
package com.solvidor.xiangmo.data.api.presenter;

import com.solvidor.xiangmo.api.data.presenter.SearchArticlePresenter;
import com.solvidor.xiangmo.gender.PageState;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.SearchResultModel;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.net.listener.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

import java.util.ArrayList;

/**
 * Article search page by page (SearchArticlePresenter), as search result rows.
 */
public class SearchPresenter extends SearchArticlePresenter implements DataResult {

    /**
     * The callback carries no data of its own, so the listener reads the rows through getResults
     * on the presenter it receives.
     */
    public void setDataListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onDataLoaded(SearchPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void search(String keyword, int page) {
        // Only PageState.FIRST_PAGE starts the query over. Any other value asks the superclass for
        // the next page, so the number itself is never sent.
        if (page == PageState.FIRST_PAGE) {
            search(keyword);
        } else {
            loadMore(keyword);
        }
    }

    public ArrayList<SearchResultModel> getResults() {
        // A new list is built on every call, with one SearchResultModel per article in the same
        // order.
        ArrayList<SearchResultModel> results = new ArrayList<>();
        for (Article article : getArticles()) {
            results.add(new SearchResultModel(article));
        }
        return results;
    }
}
