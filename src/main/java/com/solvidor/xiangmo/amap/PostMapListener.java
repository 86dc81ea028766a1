/*
 * Reads PostMapActivity's postModel and aMap fields directly when the callback fires, so it marks
 * whatever post the activity holds at that moment.
 */
package com.solvidor.xiangmo.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.solvidor.xiangmo.R;

/**
 * Once the map has loaded, marks the post's place on it.
 */
class PostMapListener implements AMap.OnMapLoadedListener {
    private final PostMapActivity activity;

    PostMapListener(PostMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        // A missing post or one without a location adds no marker. Otherwise one marker goes at
        // the post's latitude and longitude with the blue anchor icon.
        if (activity.postModel != null && activity.postModel.hasLocation()) {
            activity.aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(activity.postModel.getLatitude(), activity.postModel.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor_blue)));
        }
    }
}
