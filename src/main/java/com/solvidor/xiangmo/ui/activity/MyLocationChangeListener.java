package com.solvidor.xiangmo.ui.activity;

import android.location.Location;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

/**
 * Keeps the audio-guide screen's own position, from which it shows the distance to a place.
 */
class MyLocationChangeListener implements AMap.OnMyLocationChangeListener {
    private final AutoplayActivity activity;

    MyLocationChangeListener(AutoplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            activity.myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }
}
