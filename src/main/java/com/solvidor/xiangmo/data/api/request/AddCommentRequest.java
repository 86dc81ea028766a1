package com.solvidor.xiangmo.data.api.request;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on an article, or a reply to a comment (v2/article/comment/add/). As in the
 * Comment rows, getContent is the new comment's id and getText the text that was sent; the reply
 * carries the article's new comment count.
 */
public class AddCommentRequest extends ViewLockRequest {
    private String commentId;
    private String text;
    private int commentCount;
    private String userName;
    private String replyId = "";
    private String replyUserId = "";
    private String replyUserName = "";

    /**
     * A comment on the article.
     */
    public void send(String articleId, String text) {
        post(RequestParams.ArticleParams.articleKey, articleId, text);
    }

    /**
     * A reply to the comment commentId, written by the user userId (nickname, avatar).
     */
    public void send(String commentId, String text, String userId, String nickname, String avatar) {
        replyId = userId;
        replyUserId = nickname;
        replyUserName = avatar;
        post(RequestParams.ArticleParams.commentKey, commentId, text);
    }

    private void post(String type, String id, String text) {
        this.text = text;
        Profile profile = BaseApplication.getInstance().getUser_2().getProfile();
        if (profile != null) {
            userName = profile.getAlias();
        }
        sendPostRequest(ApiUrls.ArticleUrls.commentAddUrl, RequestParams.ArticleParams.commentBodyParams(type, id, text));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        commentId = data.getString("commentid");
        commentCount = data.optInt("commentcnt", commentCount);
        notifyDataChanged(this);
    }

    public String getContent() {
        return commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getText() {
        return text;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getUserName() {
        return userName;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }
}
