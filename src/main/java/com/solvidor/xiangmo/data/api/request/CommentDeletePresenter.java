package com.solvidor.xiangmo.data.api.request;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one of the user's comments with its replies (v2/article/comment/del/); the reply
 * carries the article's new comment count.
 */
public class CommentDeletePresenter extends ViewLockRequest {
    private int commentCount;

    public void delete(String commentId) {
        sendPostRequest(ApiUrls.ArticleUrls.commentDeleteUrl, RequestParams.ArticleParams.commentDeleteParams(commentId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        commentCount = response.getJSONObject("data").optInt("commentcnt", commentCount);
        notifyDataChanged(this);
    }

    public int getCommentCount() {
        return commentCount;
    }
}
