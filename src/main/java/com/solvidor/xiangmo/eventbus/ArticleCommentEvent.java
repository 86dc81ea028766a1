package com.solvidor.xiangmo.eventbus;

/**
 * Pairs an article id with an int count. Both are set once in the constructor, and there are no
 * setters.
 */
public class ArticleCommentEvent {
    private String mArticleId;
    private int mCount;
    public ArticleCommentEvent(String articleId, int count) {
        mArticleId = articleId;
        mCount = count;
    }
    public String getArticleId() {
        return mArticleId;
    }

    public int getCount() {
        return mCount;
    }
}
