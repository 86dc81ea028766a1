/*
 * Package-private forwarder that holds the activity and passes each onMapLoaded call on without
 * work of its own.
 */
package com.solvidor.xiangmo.amap;

import com.amap.api.maps2d.AMap;

/**
 * Hands the map's loaded event to ArticleMapActivity.
 */
class MapLoadedListener implements AMap.OnMapLoadedListener {
    private final ArticleMapActivity activity;

    MapLoadedListener(ArticleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.onMapLoaded();
    }
}
