/*
 * Turns a list of search POIs into map markers. addToMap walks the list in order and adds one
 * marker per item, with the item's position, title and snippet, and asks getBitmapDescriptor for
 * the icon by list index. The list is kept as passed, not copied, so changes made to it before
 * addToMap show up in the markers.
 */
package com.solvidor.xiangmo.widget.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Shows the POIs of a search on a map, one marker each; subclasses choose the marker icon.
 */
public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> poiItems;

    public PoiOverlay(AMap map, List<PoiItem> poiItems) {
        this.map = map;
        this.poiItems = poiItems;
    }

    public void addToMap() {
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem item = poiItems.get(i);
            LatLonPoint point = item.getLatLonPoint();
            // Each call adds new markers, and none are kept here, so this class cannot remove them
            // again.
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(item.getTitle())
                    .snippet(item.getSnippet())
                    .icon(getBitmapDescriptor(i)));
        }
    }

    /**
     * The index is the item's position in the list, so an override can pick a different icon per
     * item; here every item gets the default marker.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return BitmapDescriptorFactory.defaultMarker();
    }
}
