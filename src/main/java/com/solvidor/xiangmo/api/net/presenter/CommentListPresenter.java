/*
 * Loads an article's comments page by page on ViewLockRequest. Each request sends the stored
 * lastId cursor, and each reply replaces the comment list, moves the cursor on and notifies
 * listeners.
 */
package com.solvidor.xiangmo.api.net.presenter;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.parser.CommentParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article's comments (v2/article/comment/list/), newest first, paged by the lastid cursor the
 * server returns. getComments holds the last page received.
 */
public class CommentListPresenter extends ViewLockRequest {
    private List<Comment> comments = new ArrayList<>();
    private String lastId = "";

    public CommentListPresenter() {
        loginOptional = true;
    }

    public void loadFirstPage(String articleId) {
        // An empty cursor asks for the first page.
        lastId = "";
        loadNextPage(articleId);
    }

    public void loadNextPage(String articleId) {
        sendGetRequest(ApiUrls.ArticleUrls.commentListUrl,
                RequestParams.ArticleParams.articleLastIdParams(articleId, lastId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        // Each reply replaces the list, so a caller showing several pages must append each one
        // itself.
        comments = CommentParser.parseComments(data.optJSONArray("comment"));
        // If the reply has no lastid, the old cursor stays, so the next loadNextPage sends the
        // same cursor again.
        lastId = data.optString("lastid", lastId);
        notifyDataChanged(this);
    }

    public List<Comment> getComments() {
        return comments;
    }
}
