/*
 * Requests the startup image addresses for the device's screen size and collects them as strings.
 * load sends a GET with screen-size parameters, and parseResponse appends each element of the data
 * array before notifying listeners.
 */
package com.solvidor.xiangmo.appconfig;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams.FeedbackParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import com.solvidor.xiangmo.params.ListRequestParams;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartImages extends ViewLockRequest {

    /**
     * Created once per instance and never cleared, so a second load appends the new addresses
     * after the earlier ones. For example, two replies of 3 entries each leave 6 in the list.
     */
    private List<String> images = new ArrayList<>();

    public StartImages() {
        loginOptional = true;
    }

    public void load() {
        String url = ApiUrls.OtherUrls.appStartImageUrl;
        ListRequestParams params = FeedbackParams.screenSizeParams();
        sendGetRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {

        // data must be a JSON array here; if it is an object or missing, JSONException is raised
        // before any image is added.
        JSONArray rspData = response.getJSONArray("data");
        if (rspData != null) {
            for (int index = 0, count = rspData.length(); index < count; index++) {
                images.add(rspData.getString(index));
            }
        }

        notifyDataChanged(this);
    }


    public List<String> getImages() {
        return images;
    }
}
