// Stand-in for AMap search SDK's DistrictSearch: finds a city or district among the places the
// stand-in ships (core/places.txt); its centre is the middle of that city's or district's places.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which asks AMap's online service, this answers offline, ignoring level and
     * boundary settings; a blank or unmatched name gives an empty list.
     */
    public void searchDistrictAsyn() {
        String name = query == null || query.getKeywords() == null ? "" : query.getKeywords();
        double lat = 0, lon = 0;
        int n = 0;
        for (Places.Place p : Places.all()) {
            if (!name.isEmpty() && (p.city.startsWith(name) || p.district.startsWith(name))) {
                lat += p.point.getLatitude();
                lon += p.point.getLongitude();
                n++;
            }
        }
        final ArrayList<DistrictItem> items = new ArrayList<>();
        if (n > 0) {
            items.add(new DistrictItem(name, new LatLonPoint(lat / n, lon / n)));
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(new DistrictResult(items));
                }
            }
        });
    }
}
