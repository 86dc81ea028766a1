/*
 * Holds one saved route's listing data: id, title, cover image, the owner's id, avatar and
 * nickname, a description, an address, start and end times and a status. It is filled either
 * setter by setter after the no-argument constructor, which leaves every text field null, or in
 * one step from a RouteBean. As it implements Serializable, any field added later must be
 * serialisable too.
 */
package com.solvidor.xiangmo.model;

import com.solvidor.xiangmo.bean.RouteBean;

import java.io.Serializable;

/**
 * A saved route as route/my/list/ and route/user/list/ list it.
 */
public class RouteInfo implements Serializable {
    /**
     * The status of a route that is full and takes no more stops.
     */
    public static final int maxCount = 1;

    private String routeId;
    private String title;
    private String image;
    private String userId;
    private String avatar;
    private String nickName;
    private String description;
    private String address;
    private String startTime;
    private String endTime;
    /**
     * Starts at 0, not the full status 1 of maxCount, so a route built without a status counts as
     * not full.
     */
    private int status = 0;

    public RouteInfo() {
    }

    /**
     * Takes the bean's values as they come, with no null checks; description is set to an empty
     * string instead of being read from the bean, so a bean-built route never has a null
     * description.
     */
    public RouteInfo(RouteBean bean) {
        routeId = bean.getRouteId();
        title = bean.getTitle();
        image = bean.getImage();
        userId = bean.getUserid();
        avatar = bean.getAvatar();
        nickName = bean.getNickname();
        description = "";
        // The address field holds the bean's city.
        address = bean.getCity();
        startTime = bean.getStarttime();
        endTime = bean.getEndtime();
        status = bean.getStatus();
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * No range check: any value other than maxCount is stored as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
