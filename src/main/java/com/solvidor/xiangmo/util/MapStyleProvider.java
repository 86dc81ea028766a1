package com.solvidor.xiangmo.util;

import android.graphics.Color;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.solvidor.xiangmo.R;

/**
 * The my-location style of the 2D map: the anchor icon on its bottom centre, no accuracy circle.
 */
public class MapStyleProvider {

    public static MyLocationStyle getMapStyle() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor));
        style.anchor(0.5f, 1.0f);
        style.radiusFillColor(Color.TRANSPARENT);
        style.strokeColor(Color.TRANSPARENT);
        return style;
    }
}
