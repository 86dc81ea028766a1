package com.solvidor.xiangmo.model.item;

import java.util.List;

/**
 * A travel style or tag from route/scenery/tag/, with the tags under it.
 */
public class CityItem {
    private int id;
    private String name;
    private List<CityItem> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityItem> getChildren() {
        return children;
    }

    public void setChildren(List<CityItem> children) {
        this.children = children;
    }

    /**
     * The text the option picker shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
