/*
 * Sends a latitude and longitude to the location-update URL. The response content is ignored and
 * only notifyDataChanged is called, and the constructor sets loginOptional before any request is
 * made.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录地理位置
 */

public class LocationUpdate extends ViewLockRequest {

    public LocationUpdate() {
        loginOptional = true;
    }

    public void updateLocation(double latitude, double longitude) {
        sendPostRequest(ApiUrls.UserUrls.updateLocationUrl,
                RequestParams.UserParams.locationParams(latitude, longitude));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
