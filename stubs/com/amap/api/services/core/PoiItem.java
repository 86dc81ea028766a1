// Stand-in for AMap search SDK's PoiItem: one place of a search; equal when the ids are.
package com.amap.api.services.core;

/**
 * Keeps only the id, point, title and snippet, while the SDK's PoiItem also carries city,
 * district, distance and phone.
 */
public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PoiItem && String.valueOf(poiId).equals(String.valueOf(((PoiItem) o).poiId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(poiId).hashCode();
    }
}
