package com.solvidor.xiangmo.model;

/**
 * A place of the audio guide: where it is, its narration's address, and its article.
 */
public class PoiModel {
    private final String name;
    private final double latitude;
    private final double longitude;
    private final String url;
    private final ArticleInfo article;

    public PoiModel(String name, double latitude, double longitude, String url, ArticleInfo article) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.url = url;
        this.article = article;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The narration's audio address. */
    public String getUrl() {
        return url;
    }

    public ArticleInfo getArticle() {
        return article;
    }
}
