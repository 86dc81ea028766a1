package com.solvidor.xiangmo.model;

/**
 * One article found by a search, in the summary fields the search list shows and hands on.
 */
public class SearchResultModel {
    private final Article article;

    public SearchResultModel(Article article) {
        this.article = article;
    }

    /** The article id. */
    public String getId() {
        return article.getId();
    }

    public String getTitle() {
        return article.getTitle();
    }

    public String getCoverUrl() {
        return article.getThumbUrl();
    }

    /** The source type: A article page, G gallery, V video. */
    public String getCategory() {
        return article.getType();
    }

    public int getCommentCount() {
        return article.getCommentCount();
    }

    public void setCommentCount(int count) {
        article.setCommentCount(count);
    }

    public int getPraiseCount() {
        return article.getLikeCount();
    }

    public int getCollectCount() {
        return article.getShareCount();
    }

    public String getUserId() {
        return article.getUserId();
    }

    public String getNickname() {
        return article.getNickname();
    }

    public String getAvatarUrl() {
        return article.getAvatar();
    }
}
