// Stand-in for AMap search SDK's GeocodeSearch: a point's address is that of the nearest of the
// places the stand-in ships (core/places.txt), with that place's street as the address's end.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.Place p = Places.nearest(query.getPoint());
        final RegeocodeAddress address = p == null ? new RegeocodeAddress("", "", "", "", "")
                : new RegeocodeAddress(p.province, p.city, p.cityCode, p.district, p.formatAddress());
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
                }
            }
        });
    }
}
