package com.solvidor.xiangmo.eventbus;

/**
 * Pairs a comment id with an int count. Both are set in the constructor; the shape matches
 * ArticleCommentEvent but is keyed by comment id.
 */
public class ArticleReplyEvent {
    private String mCommentId;
    private int mCount;
    public ArticleReplyEvent(String commentId, int count) {
        mCommentId = commentId;
        mCount = count;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public int getCount() {
        return mCount;
    }
}
