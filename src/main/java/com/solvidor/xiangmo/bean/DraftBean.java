/*
 * Holds one draft article as plain string fields plus a one-letter type kept as a char. Each
 * string field starts as "" and only its setter changes it. getType is the only getter that
 * computes anything: it turns the char into a one-character string. placetype can only be read
 * here, while cityid and lastmodifytime can only be written. The class has no logic beyond storing
 * and returning values.
 */
package com.solvidor.xiangmo.bean;

/**
 * An article being written: what user/myarticle/get/ returns and user/addarticle/ takes. type is
 * one letter ('H' for a new article, see DraftManager); district is the place name (area).
 * Fields start empty, as the form body of user/addarticle/ takes no null value.
 */
public class DraftBean {
    private char type;
    private String articleid = "";
    private String title = "";
    private String content = "";
    private String cover = "";
    private String province = "";
    private String city = "";
    /**
     * Has a getter but no setter in this class, so code here leaves it at "".
     */
    private String placetype = "";
    private String district = "";
    /**
     * Written through setCityid but never returned by a getter in this class.
     */
    private String cityid = "";
    private String latitude = "";
    private String longitude = "";
    private String reference = "";
    private String authorship = "";
    private String originalurl = "";
    private String original = "";
    private String createtime = "";
    /**
     * Like cityid, this field has a setter and no getter here.
     */
    private String lastmodifytime = "";
    private String rejectReason = "";

    public String getType() {
        // String.valueOf(char) always yields a string of length one, so setType('H') makes this
        // return "H".
        return String.valueOf(type);
    }

    public void setType(char type) {
        this.type = type;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        // Setters store the value as given, so passing null replaces the "" default with null.
        this.articleid = articleid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPlacetype() {
        return placetype;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAuthorship() {
        return authorship;
    }

    public void setAuthorship(String authorship) {
        this.authorship = authorship;
    }

    public String getOriginalurl() {
        return originalurl;
    }

    public void setOriginalurl(String originalurl) {
        this.originalurl = originalurl;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setLastmodifytime(String lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
