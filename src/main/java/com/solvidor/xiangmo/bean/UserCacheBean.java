/*
 * A read-only view of one older cache row: url is the key, and contentJson and timestamp are
 * columns. Nothing in this class writes any field, so every value comes from how the object is
 * filled.
 */
package com.solvidor.xiangmo.bean;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;

/**
 * The older login cache table; UserCache.migrateAsync moves its rows into UserIDCacheBean.
 */
@Table(name = "UserCacheBean")
public class UserCacheBean {
    @Id
    private String url;
    @Column
    private String contentJson;
    @Column
    private String timestamp;

    public String getUrl() {
        return url;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
