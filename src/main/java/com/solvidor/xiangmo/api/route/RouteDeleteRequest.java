/*
 * Asks the server to delete one route by its id and notifies listeners when the response arrives.
 * The response body is not read, so a parsed reply is the only result.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户删除行程
 */

public class RouteDeleteRequest extends ViewLockRequest {
    public RouteDeleteRequest() {
        loginOptional = true;

    }

    /**
     * Builds its parameters with routeDetailParams from the given route id.
     */
    public void getCachedJson(String routeId) {
        sendGetRequest(ApiUrls.RouteUrls.deleteUrl,
                RequestParams.ListParams.routeDetailParams(routeId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        // Signals that the request completed; no fields change.
        notifyDataChanged(this);
    }

}
