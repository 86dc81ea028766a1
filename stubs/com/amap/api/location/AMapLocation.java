package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix (the served location jar is left out, see
 * AMapLocationClient): a position with its city and city code, or an error code (0 = located).
 * The address getters beyond the city are read by the served map jars' own location layer.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
