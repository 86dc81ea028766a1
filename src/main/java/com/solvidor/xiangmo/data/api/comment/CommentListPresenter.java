/*
 * Wraps the base comment-list presenter so that a page number decides between a first and a next
 * page, and so that results are reported through a DataListener. Listing itself stays in the base
 * class.
 */
package com.solvidor.xiangmo.data.api.comment;

import com.solvidor.xiangmo.gender.PageState;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

import java.util.ArrayList;

/**
 * An article's comments page by page: the first page starts the lastid cursor again, later pages
 * follow it (api.net.presenter.CommentListPresenter).
 */
public class CommentListPresenter extends com.solvidor.xiangmo.api.net.presenter.CommentListPresenter implements DataResult {

    public void setListener(final DataListener listener) {
        // Success hands over this presenter, so the listener reads comments from it and not from
        // the response.
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onSuccess(CommentListPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void load(String articleId, int page) {
        // Any page other than PageState.FIRST_PAGE loads the page after the current cursor, and
        // the number itself is never sent, so asking for page 3 twice loads two successive pages.
        if (page == PageState.FIRST_PAGE) {
            loadFirstPage(articleId);
        } else {
            loadNextPage(articleId);
        }
    }

    @Override
    public ArrayList<Comment> getComments() {
        // Returns a new list each call, so adding to or removing from it leaves the presenter's
        // list as it was; the Comment objects are shared.
        return new ArrayList<>(super.getComments());
    }
}
