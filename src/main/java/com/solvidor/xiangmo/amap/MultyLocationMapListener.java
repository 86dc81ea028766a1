package com.solvidor.xiangmo.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

/**
 * A tap on the map moves the marker there and picks it, as a tap on the marker does.
 */
class MultyLocationMapListener implements AMap.OnMapClickListener {
    private final MultyLocationActivity activity;

    MultyLocationMapListener(MultyLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.marker.setPosition(latLng);
        activity.onMarkerClick(activity.marker);
    }
}
