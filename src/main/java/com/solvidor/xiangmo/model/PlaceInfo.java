package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * A scenery from panorama/list/, panorama/get/ or route/scenery/list/. The reply keys go in as:
 * sceneryid name, name district, cover (or image) photo, brief phone, sound extra (the text read
 * aloud) and type mode.
 */
public class PlaceInfo implements Serializable {
    private String name;
    private String district;
    private String photo;
    private String phone = "";
    private String extra = "";
    private double latitude;
    private double longitude;
    private float altitude;
    private int mode;
    private StreetView streetView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * A value that is no number leaves the coordinate at 0.
     */
    public void setLatitude(String latitude) {
        this.latitude = parse(latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = parse(longitude);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public float getAltitude() {
        return altitude;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public StreetView getStreetView() {
        return streetView;
    }

    public void setStreetView(StreetView streetView) {
        this.streetView = streetView;
    }
}
