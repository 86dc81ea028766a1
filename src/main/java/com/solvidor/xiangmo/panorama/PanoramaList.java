/*
 * Loads panorama sceneries for a city and parses them into PlaceInfo objects, deriving the list
 * mode from whether that city is the stored home city. Callers set homeCity, latitude and
 * longitude first, because load reads them when it builds the request. load then clears the list
 * and sends a GET, and parseResponse appends each scenery before notifying listeners. A private
 * comparator measures each place's distance from the stored coordinates.
 */
package com.solvidor.xiangmo.panorama;

import com.solvidor.xiangmo.api.ApiUrls;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.data.api.RequestParams.SceneryParams;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.model.StreetView;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.Comparator;
import com.solvidor.xiangmo.params.ListRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaList extends ViewLockRequest {

    private ArrayList<PlaceInfo> sceneries = new ArrayList<>();
    private int pendingCount;
    /**
     * Reference point sent with the request and read by DistanceComparator; it stays 0.0 until
     * setLatitude or setLongitude is called.
     */
    private double latitude;
    private double longitude;
    /**
     * Overwritten on every load call, so any value held here lasts only until the next load.
     */
    private String mode = "C";
    private String homeCity = "";
    private String cityCode = "";

    public PanoramaList() {
        loginOptional = true;
    }

    /**
     * Only stores the mode and sends no request. The next load recomputes mode from homeCity and
     * cityCode.
     */
    public void getCachedJson(String mode) {
        this.mode = mode;
    }

    public void setHomeCity(String city){
        this.homeCity = city;
    }

    public void setLatitude(double latitude){
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void load(String cityCode) {
        this.cityCode = cityCode;
        sceneries.clear();

        // "P" when the requested city is the home city, "C" otherwise
        if (homeCity.equals(this.cityCode)){
            mode = "P";
        }
        else {
            mode = "C";
        }

        String url = ApiUrls.PanoramaUrls.panoramaListUrl;
        // Latitude and longitude are sent as currently stored, so setter calls made after this
        // point affect only the next load.
        ListRequestParams params = SceneryParams.sceneryFilterParams(
                mode, cityCode, latitude, longitude);
        sendGetRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {

        JSONObject rspJson = response.getJSONObject("data");
        JSONArray sceneryArray = rspJson.getJSONArray("scenery");
        if(sceneryArray != null){
            for (int i = 0; i < sceneryArray.length(); i++) {
                JSONObject item = sceneryArray.getJSONObject(i);
                PlaceInfo place = new PlaceInfo();
                // Uses the same key mapping as the detail request but without brief and sound:
                // sceneryid goes to name, name to district and cover to photo.
                place.setName(item.getString("sceneryid"));
                place.setDistrict(item.getString("name"));
                place.setPhoto(item.getString("cover"));
                place.setLatitude(item.getString("latitude"));
                place.setLongitude(item.getString("longitude"));
                place.setMode(item.getInt("type"));

                // Panorama data is optional for each place; when present, id, heading, pitch and
                // zoom must all exist.
                JSONObject streetJson = item.optJSONObject("panorama");
                if (streetJson != null) {
                    StreetView streetView = new StreetView();
                    streetView.setPano(streetJson.getString("id"));
                    streetView.setHeading(streetJson.getInt("heading"));
                    streetView.setPitch(streetJson.getInt("pitch"));
                    streetView.setZoom(streetJson.getInt("zoom"));
                    place.setStreetView(streetView);
                }
                sceneries.add(place);
            }
        }
        notifyDataChanged(this);
    }

    public ArrayList<PlaceInfo> getSceneries() {
        return sceneries;
    }

    public boolean isEmpty() {
        return sceneries.isEmpty();
    }

    /**
     * Compares two PlaceInfo objects by their straight-line distance from the current latitude and
     * longitude, computed with AMapUtils.calculateLineDistance. The fields are read at each
     * comparison, so changing them between calls changes the results.
     */
    private class DistanceComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            PlaceInfo item1 = (PlaceInfo) lhs;
            PlaceInfo item2 = (PlaceInfo) rhs;
            float d1 = AMapUtils.calculateLineDistance(
                    new LatLng(latitude, longitude), new LatLng(item1.getLatitude(), item1.getLongitude()));
            float d2 = AMapUtils.calculateLineDistance(
                    new LatLng(latitude, longitude), new LatLng(item2.getLatitude(), item2.getLongitude()));
            return d1 < d2 ? 1: 0;
        }
    }
}
