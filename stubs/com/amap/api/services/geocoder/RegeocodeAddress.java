// Stand-in for AMap search SDK's RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder;

/**
 * Holds only five values given at construction, while the SDK's RegeocodeAddress also carries the
 * township, roads and nearby POIs.
 */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String formatAddress;

    public RegeocodeAddress(String province, String city, String cityCode, String district, String formatAddress) {
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
