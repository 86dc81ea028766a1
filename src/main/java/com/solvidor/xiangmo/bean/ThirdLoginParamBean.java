/*
 * Carries the values of one third-party login as a mutable holder. Each field has a getter and a
 * setter except birthdate, which has only a getter. platform is an int code and the other values
 * are strings.
 */
package com.solvidor.xiangmo.bean;

/**
 * What a third-party (QQ, WeChat, Weibo) login sends to account/tplogin/.
 */
public class ThirdLoginParamBean {
    private String openId;
    private String token;
    /**
     * A primitive int, so it reads 0 until setPlatform is called.
     */
    private int platform;
    private String deviceToken;
    private String userSrc;
    /**
     * Unlike birthdate, these string fields start null until their setters run.
     */
    private String nickName;
    private String headerImageUrl;
    private String gender;
    /**
     * The only field with a default; with no setter, nothing in this class changes it from "".
     */
    private String birthdate = "";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserSrc() {
        return userSrc;
    }

    public void setUserSrc(String userSrc) {
        this.userSrc = userSrc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }
}
