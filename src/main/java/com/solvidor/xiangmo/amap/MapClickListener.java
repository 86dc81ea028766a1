package com.solvidor.xiangmo.amap;

import android.app.Activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.solvidor.xiangmo.util.Logger;

/**
 * A tap on the map itself, off the markers: the place being played stays selected.
 */
public class MapClickListener implements AMap.OnMapClickListener {
    private final Activity page;

    public MapClickListener(Activity page) {
        this.page = page;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Logger.log(page.getClass(), "onMapClick " + latLng);
    }
}
