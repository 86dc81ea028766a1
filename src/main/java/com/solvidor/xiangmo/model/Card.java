/*
 * Plain mutable holder of one product card. Fields start as null or 0, each setter stores its
 * value as given, and the getters return it unchanged, so the meaning of each field comes only
 * from whoever fills it.
 */
package com.solvidor.xiangmo.model;

import java.util.List;

/**
 * A tourism product from route/product/list/. ProductList stores: productid title, name content,
 * image link, label images, price width, buycnt height and url tag.
 */
public class Card {
    private String title;
    private String content;
    private String link;
    /**
     * The list is kept as passed in, so later changes the caller makes to it show through
     * getImages.
     */
    private List<String> images;
    private int width;
    private int height;
    private String tag;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
