/*
 * Stores a route as a flat row keyed by routeid, built either empty or copied from a RouteInfo.
 * After construction it offers only getters, so a changed route needs a new RouteBean.
 */
package com.solvidor.xiangmo.bean;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;
import com.solvidor.xiangmo.model.RouteInfo;

/**
 * A route kept on the device (RouteCache), with the keys of a route/my/list/ item.
 */
@Table(name = "RouteBean")
public class RouteBean {
    @Id
    private String routeid;
    private String title;
    private String image;
    @Column
    private String userid;
    private String avatar;
    private String nickname;
    private String city;
    @Column
    private String starttime;
    private String endtime;
    /**
     * A primitive int, so the no-argument constructor leaves it at 0.
     */
    private int status;

    public RouteBean() {
    }

    public RouteBean(RouteInfo route) {
        // Copies each value once, so later changes to route do not reach this bean; getAddress is
        // stored as city and getNickName as nickname.
        routeid = route.getRouteId();
        title = route.getTitle();
        image = route.getImage();
        userid = route.getUserId();
        avatar = route.getAvatar();
        nickname = route.getNickName();
        city = route.getAddress();
        starttime = route.getStartTime();
        endtime = route.getEndTime();
        status = route.getStatus();
    }

    public String getRouteId() {
        return routeid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUserid() {
        return userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getStatus() {
        return status;
    }
}
