package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * A topic of the topic community: its id, title, brief and cover picture.
 */
public class Topic implements Serializable {
    private String id;
    private String title;
    private String brief;
    private String cover;

    public Topic(String id, String title, String brief, String cover) {
        this.id = id;
        this.title = title;
        this.brief = brief;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }
}
