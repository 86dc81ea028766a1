// Stand-in for AMap search SDK's DistrictItem: a district and its centre.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {
    private final String name;
    private final LatLonPoint center;

    public DistrictItem(String name, LatLonPoint center) {
        this.name = name;
        this.center = center;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}
