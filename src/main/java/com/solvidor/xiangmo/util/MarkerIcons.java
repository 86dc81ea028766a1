package com.solvidor.xiangmo.util;

import android.graphics.Color;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.solvidor.xiangmo.R;

/**
 * Map marker icons: grey for an item, red for the selected one, the anchor for the user's
 * position, and the style of the map's own my-location dot.
 */
public class MarkerIcons {

    public static BitmapDescriptor getNormalIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_gray);
    }

    public static BitmapDescriptor getDefaultIcon() {
        return getNormalIcon();
    }

    public static BitmapDescriptor getHighlightIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_red);
    }

    public static BitmapDescriptor getSelectedIcon() {
        return getHighlightIcon();
    }

    public static BitmapDescriptor getLocationIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor);
    }

    /**
     * The anchor icon, pointing at the position with its bottom centre, without accuracy circle.
     */
    public static MyLocationStyle getMyLocationStyle() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor));
        style.anchor(0.5f, 1.0f);
        style.radiusFillColor(Color.TRANSPARENT);
        style.strokeColor(Color.TRANSPARENT);
        return style;
    }

    public static MyLocationStyle getLocationStyle() {
        return getMyLocationStyle();
    }
}
