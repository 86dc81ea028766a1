/*
 * Base for tickets: holds a remark that defaults to an empty string and requires each subclass to
 * supply a title.
 */
package com.solvidor.xiangmo.model.item;

public abstract class Transport{

    private String remark = "";

    public Transport() {
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public abstract String getTitle();

}
