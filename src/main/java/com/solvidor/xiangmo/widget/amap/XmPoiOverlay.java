/*
 * Draws POI search results through PoiOverlay, giving every marker the same gray anchor icon
 * whatever its index.
 */
package com.solvidor.xiangmo.widget.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.PoiItem;
import com.solvidor.xiangmo.R;

import java.util.List;

public class XmPoiOverlay extends PoiOverlay {
    public XmPoiOverlay(AMap amap, List<PoiItem> poiItems) {
        super(amap, poiItems);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_gray);
    }
}
