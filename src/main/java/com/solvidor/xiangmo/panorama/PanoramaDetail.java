/*
 * Fetches one scenery entry by id and turns each element of the reply's scenery array into a
 * PlaceInfo, adding a StreetView when the element has a panorama object. getCachedJson clears the
 * list before sending the GET, and parseResponse fills it and notifies listeners. getSceneries
 * therefore returns an empty list while a request is in flight.
 */
package com.solvidor.xiangmo.panorama;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.RequestParams.SceneryParams;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.model.StreetView;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import com.solvidor.xiangmo.params.ListRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaDetail extends ViewLockRequest {

    private ArrayList<PlaceInfo> sceneries = new ArrayList<>();
    private String deviceToken = "";

    public PanoramaDetail() {
        loginOptional = true;
        // Taken from the application singleton once, when the object is constructed.
        deviceToken = BaseApplication.getInstance().getDeviceToken();
    }

    public void getCachedJson(String sceneryid) {
        sceneries.clear();
        String url = ApiUrls.PanoramaUrls.panoramaGetUrl;
        ListRequestParams params = SceneryParams.sceneryIdParams(sceneryid);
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
                // Keys land in differently named PlaceInfo fields: sceneryid in name, name in
                // district, brief in phone, cover in photo and sound in extra. Each key must be
                // present, or JSONException stops the parse and leaves earlier places already in
                // the list.
                place.setName(item.getString("sceneryid"));
                place.setDistrict(item.getString("name"));
                place.setPhone(item.getString("brief"));
                place.setPhoto(item.getString("cover"));
                place.setLatitude(item.getString("latitude"));
                place.setLongitude(item.getString("longitude"));
                place.setExtra(item.getString("sound"));
                place.setMode(item.getInt("type"));
                // optJSONObject returns null when panorama is missing or not an object, so such
                // places get no StreetView. When panorama is present, id, heading, pitch and zoom
                // are all required.
                JSONObject streetJson = item.optJSONObject("panorama");
                if (streetJson != null) {
                    StreetView streetView = new StreetView();
                    streetView.setPano(streetJson.getString("id"));
                    streetView.setHeading(streetJson.getInt("heading"));
                    streetView.setPitch(streetJson.getInt("pitch"));
                    streetView.setZoom(streetJson.getInt("zoom"));
                    place.setStreetView(streetView);
                }
                // Appended rather than replaced, relying on the clear in getCachedJson; a second
                // reply without a new request would add to the existing entries.
                sceneries.add(place);
            }
        }
        notifyDataChanged(this);
    }

    public ArrayList<PlaceInfo> getSceneries() {
        return sceneries;
    }

}
