package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * A city's survey page: its name, cover picture and page link.
 */
public class CityModel implements Serializable {
    private String name = "";
    private String imageUrl = "";
    private String link = "";

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
