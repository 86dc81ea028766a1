/*
 * Lists the user's collected articles one page at a time through the inherited presenter.
 * setListener wraps the caller's DataListener so a success hands this presenter to onSuccess and
 * an error passes on its id, code and detail. load chooses between refresh and loadMore. getItems
 * reads back the articles the superclass holds as collection entries.
 */
package com.solvidor.xiangmo.data.api.user;

import com.solvidor.xiangmo.api.data.presenter.CollectArticlePresenter;
import com.solvidor.xiangmo.gender.PageState;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.CollectionItem;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

import java.util.ArrayList;

/**
 * The user's collected articles page by page (CollectArticlePresenter), as collection entries.
 */
public class CollectedArticlePresenter extends CollectArticlePresenter implements DataResult {

    /**
     * This overload takes a DataListener and feeds the inherited setListener, which takes a
     * ResponseListener; the parameter type decides which one runs.
     */
    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onSuccess(CollectedArticlePresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void load(int page) {
        // Only PageState.FIRST_PAGE refreshes; any other page number loads the next page, whatever
        // its value.
        if (page == PageState.FIRST_PAGE) {
            refresh();
        } else {
            loadMore();
        }
    }

    public ArrayList<CollectionItem> getItems() {
        ArrayList<CollectionItem> items = new ArrayList<>();
        for (Article article : getArticles()) {
            // Every entry is tagged TYPE_ARTICLE, because this list only ever holds articles.
            items.add(new CollectionItem(CollectionItem.TYPE_ARTICLE, article));
        }
        return items;
    }
}
