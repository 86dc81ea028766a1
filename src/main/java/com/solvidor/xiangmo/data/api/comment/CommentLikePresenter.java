/*
 * Sends a like or unlike POST for one comment and works out the expected count before sending, so
 * a reply without a count still leaves a usable value. like and unlike differ only in their URL
 * and in a change of +1 or -1. Once the reply is parsed, notifyDataChanged reaches the wrapper set
 * in setListener, which passes this object to the DataListener's onSuccess.
 */
package com.solvidor.xiangmo.data.api.comment;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes or unlikes a comment (article/comment/like/add|del/); the comment itself is left to the
 * listener, which flips it once the server has answered with the new count.
 */
public class CommentLikePresenter extends ViewLockRequest implements DataResult {
    private Comment comment;
    private int likeCount;

    public void setListener(final DataListener listener) {
        // Adapts the request's listener: success hands over this presenter, and errors pass their
        // three values through unchanged.
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onSuccess(CommentLikePresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void like(String commentId, Comment comment) {
        send(ApiUrls.ArticleUrls.commentLikeAddUrl, commentId, comment, 1);
    }

    public void unlike(String commentId, Comment comment) {
        send(ApiUrls.ArticleUrls.commentLikeDeleteUrl, commentId, comment, -1);
    }

    private void send(String url, String commentId, Comment comment, int change) {
        // Kept on the presenter, so a second call before the first reply overwrites both comment
        // and likeCount.
        this.comment = comment;
        // Clamped at zero: unliking a comment whose count is 0 gives 0, not -1, and liking one
        // with 4 gives 5.
        likeCount = Math.max(0, comment.getLikeCount() + change);
        sendPostRequest(url, RequestParams.ArticleParams.commentIdParams(commentId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            // The server's likecnt wins when present; otherwise the precomputed value stays, so a
            // data object without likecnt keeps the 5 from above.
            likeCount = data.optInt("likecnt", likeCount);
        }
        notifyDataChanged(this);
    }

    public Comment getComment() {
        return comment;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
