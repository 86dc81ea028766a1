/*
 * Immutable view of an article: the constructor sets every field once, and the getters only read
 * them back. MapPresenter fills it from a reply item, with the nickname as author and the model as
 * source type.
 */
package com.solvidor.xiangmo.model;

/**
 * The article told about a place of the audio guide, as its panel shows it.
 */
public class ArticleInfo {
    private final String id;
    private final String title;
    private final String author;
    private final String imageUrl;
    private final String publishTime;
    private final String sourceType;

    public ArticleInfo(String id, String title, String author, String imageUrl, String publishTime, String sourceType) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.imageUrl = imageUrl;
        this.publishTime = publishTime;
        this.sourceType = sourceType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Server time, yyyyMMddHHmmss. */
    public String getPublishTime() {
        return publishTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * False for a null or any other source type, because the constant is the receiver of equals.
     */
    public boolean isVideo() {
        return Article.SOURCE_TYPE_V.equals(sourceType);
    }
}
