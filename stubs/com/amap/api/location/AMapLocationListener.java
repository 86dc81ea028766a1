package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's listener (the served location jar is left out, see
 * AMapLocationClient): receives each fix or error the client answers with.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
