package com.solvidor.xiangmo.model;

/**
 * One entry of the user's collection: its kind ("C" an article, "H" a place) and the article it
 * stands for.
 */
public class CollectionItem {
    public static final String TYPE_ARTICLE = "C";

    private final String type;
    private final Article article;

    public CollectionItem(String type, Article article) {
        this.type = type;
        this.article = article;
    }

    public String getType() {
        return type;
    }

    public Article getArticle() {
        return article;
    }
}
