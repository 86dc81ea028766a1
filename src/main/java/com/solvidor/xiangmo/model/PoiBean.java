package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * A place with its article, as the other version's map, search and article pages hand it on:
 * the article's id, title, category (its source type A/G/V), cover, counts and author, and the
 * place's name, address, phone and coordinates.
 */
public class PoiBean implements Serializable {
    private String id = "";
    private String title = "";
    private String coverUrl = "";
    private String category = "";
    private String url = "";
    private int commentCount;
    private int praiseCount;
    private int collectCount;
    private boolean liked;
    private boolean collected;
    private String userId = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String sourceName = "";
    private String publishTime = "";
    private String name = "";
    private String address = "";
    private String tel = "";
    private double latitude;
    private double longitude;

    /** The place of an article of the current list and detail replies (see parser.ArticleParser). */
    public static PoiBean fromArticle(Article article) {
        PoiBean poi = new PoiBean();
        poi.setId(article.getId());
        poi.setTitle(article.getTitle());
        poi.setName(article.getTitle());
        poi.setCoverUrl(article.getFirstImageUrl());
        poi.setCategory(article.getType());
        poi.setCommentCount(article.getCommentCount());
        poi.setPraiseCount(article.getLikeCount());
        poi.setCollectCount(article.getShareCount());
        poi.setUserId(article.getUserId());
        poi.setAvatarUrl(article.getAvatar());
        poi.setNickname(article.getNickname());
        poi.sourceName = article.getCity();
        poi.address = article.getCity();
        poi.publishTime = article.getTime();
        poi.setLatitude(article.getLatitude());
        poi.setLongitude(article.getLongitude());
        return poi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /** Clears the reader's own like and collect marks, which a list item does not carry. */
    public void resetState() {
        liked = false;
        collected = false;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** An article page (source type A) rather than a gallery or a video. */
    public boolean isWebArticle() {
        return Article.SOURCE_TYPE_A.equals(category);
    }

    /** A place that has a web page of its own. */
    public boolean isWebPage() {
        return url != null && url.length() > 0;
    }
}
