/*
 * Stores one cached JSON reply under the url key, with its timestamp, as strings. It has the same
 * three fields as UserCacheBean but adds a full constructor and setters, so rows can be built and
 * changed in code.
 */
package com.solvidor.xiangmo.bean;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;

/**
 * The last login reply per login name (url), used to log in while offline.
 */
@Table(name = "UserIDCacheBean")
public class UserIDCacheBean {
    @Id
    private String url;
    @Column
    private String contentJson;
    @Column
    private String timestamp;

    public UserIDCacheBean() {
    }

    /**
     * Takes the key first, then the JSON text and its timestamp, in the same order as the fields.
     */
    public UserIDCacheBean(String url, String contentJson, String timestamp) {
        this.url = url;
        this.contentJson = contentJson;
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
