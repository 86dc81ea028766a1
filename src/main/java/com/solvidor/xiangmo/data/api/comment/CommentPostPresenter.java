package com.solvidor.xiangmo.data.api.comment;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.data.api.request.AddCommentRequest;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.TimeFormatUtil;

/**
 * Posts a comment on an article, or a reply to a comment (AddCommentRequest), and builds the new
 * comment row from the reply.
 */
public class CommentPostPresenter extends AddCommentRequest implements DataResult {
    private String type = RequestParams.ArticleParams.articleKey;
    private Comment parentComment;

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onSuccess(CommentPostPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void post(String articleId, String text) {
        type = RequestParams.ArticleParams.articleKey;
        parentComment = null;
        send(articleId, text);
    }

    public void reply(Comment parent, String text) {
        type = RequestParams.ArticleParams.commentKey;
        parentComment = parent;
        send(parent.getId(), text, parent.getUserId(), parent.getNickname(), "");
    }

    /** "article" for a comment on the article, "comment" for a reply. */
    public String getType() {
        return type;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    /** The row of the comment just posted, in the fields the comment rows read. */
    public Comment getNewComment() {
        Comment comment = new Comment();
        comment.setId(getCommentId());
        Profile profile = BaseApplication.getInstance().getUser_2().getProfile();
        if (profile != null) {
            comment.setNameInfo(profile.getName(), profile.getAlias(), profile.getEmail());
        }
        comment.setText(getText());
        comment.setTime(TimeFormatUtil.formatNow("yyyyMMddHHmmss"));
        return comment;
    }
}
