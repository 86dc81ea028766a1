package com.solvidor.xiangmo.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Draws a list of places as map2d's POI markers.
 */
class PoiMarkerDrawer extends PoiOverlay {

    PoiMarkerDrawer(AMap map, List<PoiItem> items) {
        super(map, items);
    }

    void draw() {
        addToMap();
    }
}
