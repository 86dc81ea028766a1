package com.solvidor.xiangmo.data.api.request;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes or unlikes a comment (article/comment/like/add|del/). The comment is toggled and its
 * count changed at once, so the list can show it before the server answers; the answer then sets
 * the server's count.
 */
public class CommentLikePresenter extends LoginCheckedRequest {
    private Comment comment;
    private int likeCount;

    public void toggleLike(Comment comment) {
        this.comment = comment;
        comment.toggleSelected();
        likeCount = Math.max(0, comment.getLikeCount() + (comment.isSelected() ? 1 : -1));
        comment.setLikeCount(likeCount);
        sendPostRequest(comment.isSelected() ? ApiUrls.ArticleUrls.commentLikeAddUrl : ApiUrls.ArticleUrls.commentLikeDeleteUrl,
                RequestParams.ArticleParams.commentIdParams(comment.getId()));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        likeCount = response.getJSONObject("data").optInt("likecnt", likeCount);
        comment.setLikeCount(likeCount);
        notifyDataChanged(this);
    }

    public Comment getComment() {
        return comment;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
