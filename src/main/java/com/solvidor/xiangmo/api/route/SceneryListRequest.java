/*
 * Loads the sights listed for a city near a location. loadSceneries sends the city with latitude
 * and longitude. parseResponse reads the scenery array into PlaceInfo objects and then notifies
 * listeners.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneryListRequest extends ViewLockRequest {

    /**
     * Null until a response is parsed; each response replaces it with a new list.
     */
    private ArrayList<PlaceInfo> sceneries;

    public SceneryListRequest() {
        loginOptional = true;
    }

    /**
     * The coordinates are passed as doubles to the parameter builder.
     */
    public void loadSceneries(String city, double latitude, double longitude) {
        sendGetRequest(ApiUrls.RouteUrls.sceneryListUrl,
                RequestParams.ListParams.cityLocationParams(city, latitude, longitude));
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) throws JSONException {
        JSONObject dataObj = jsonObject.getJSONObject("data");
        JSONArray array = dataObj.getJSONArray("scenery");
        if (array != null) {
            // Built fresh each time, so entries from earlier responses are never kept.
            sceneries = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                PlaceInfo place = new PlaceInfo();
                place.setName(obj.getString("sceneryid"));
                place.setDistrict(obj.getString("name"));
                place.setPhoto(obj.getString("image"));
                // Latitude and longitude are kept as the response's strings and are not parsed
                // into numbers.
                place.setLatitude(obj.getString("latitude"));
                place.setLongitude(obj.getString("longitude"));
                sceneries.add(place);
            }
        }
        notifyDataChanged(this);
    }

    public ArrayList<PlaceInfo> getSceneries() {
        return sceneries;
    }
}
