/*
 * Simple name-value pair whose fields start as empty strings, so the getters return non-null
 * values until a setter stores null.
 */
package com.solvidor.xiangmo.model.item;

/**
 * 主要用来展示一些信息 简单模型
 *
 */
public class InfoEntry {

    private String name = "";
    private String value = "";


    public InfoEntry() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
