package com.solvidor.xiangmo.model;

/**
 * A picked place under the names amap.MultyLocationActivity uses; it is the ParsedText that the
 * current location picker returns under "LI": province = title (city id), latitude = code,
 * longitude = extra, name = prefix (province), city = suffix, district = separator, address = text.
 */
public class LocationInfo2 extends ParsedText {

    public void setProvince(String province) {
        setTitle(province);
    }

    public void setLatitude(String latitude) {
        setCode(latitude);
    }

    public String getLatitude() {
        return getCode();
    }

    public void setLongitude(String longitude) {
        setExtra(longitude);
    }

    public String getLongitude() {
        return getExtra();
    }

    public void setName(String name) {
        setPrefix(name);
    }

    public void setCity(String city) {
        setSuffix(city);
    }

    public void setDistrict(String district) {
        setSeparator(district);
    }

    public void setAddress(String address) {
        setText(address);
    }
}
