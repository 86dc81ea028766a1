/*
 * Loads the current user's trips as a timeline, one page at a time. refreshRoutes restarts from
 * page 1 with an empty timestamp cursor. loadMoreRoutes advances the page and sends the cursor
 * saved from the last response. parseResponse builds RouteInfo objects from the route array, saves
 * lasttimestamp and notifies listeners. The page counter, the cursor and the route list are shared
 * between these three methods.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程
 */

public class MyRouteListRequest extends ViewLockRequest {
    /**
     * Starts empty rather than null, so isRoutesEmpty and getRoutes work before any request.
     */
    private List<RouteInfo> routes = new ArrayList<>();
    private int page;
    /**
     * Timeline cursor taken from each response's lasttimestamp; it is empty for the first page.
     */
    private String lastTimestamp;

    public MyRouteListRequest() {
        lastTimestamp = "";
        loginOptional = true;
    }

    /**
     * Clears the list before sending, so readers see no routes until the new response is parsed.
     */
    public void refreshRoutes() {
        page = 1;
        routes = new ArrayList<>();
        lastTimestamp = "";

        sendGetRequest(ApiUrls.RouteUrls.myListUrl,
                RequestParams.ListParams.timelinePageParams(page, lastTimestamp));
    }

    /**
     * Advances the page and reuses the cursor from the last response, so it must follow a
     * completed refresh or load. Callers keep earlier pages themselves, since the list is replaced.
     */
    public void loadMoreRoutes() {
        page++;
        routes = new ArrayList<>();

        sendGetRequest(ApiUrls.RouteUrls.myListUrl,
                RequestParams.ListParams.timelinePageParams(page, lastTimestamp));
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) throws JSONException {

        // The list is rebuilt on every response. If a JSONException is thrown partway, it holds
        // the routes read so far, the cursor is unchanged and no notification is sent.
        routes = new ArrayList<>();

        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject != null) {
            JSONArray arrRoute = dataObject.optJSONArray("route");
            if (arrRoute != null) {
                int length = arrRoute.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = arrRoute.getJSONObject(i);
                    RouteInfo route = new RouteInfo();

                    route.setRouteId(obj.getString("routeid"));
                    route.setTitle(obj.getString("title"));
                    route.setImage(obj.getString("image"));
                    route.setUserId(obj.getString("userid"));
                    route.setAvatar(obj.getString("avatar"));
                    route.setNickName(obj.getString("nickname"));
                    // Description is always empty here because this response carries none.
                    route.setDescription("");
                    route.setAddress(obj.getString("city"));
                    route.setStartTime(obj.getString("starttime"));
                    route.setEndTime(obj.getString("endtime"));

                    // Status is set only when the key exists; otherwise the RouteInfo keeps its
                    // own default.
                    if (obj.has("status")) {
                        route.setStatus(obj.getInt("status"));
                    }

                    routes.add(route);
                }
            }

            // Saved even when the route array is absent, so the next loadMoreRoutes continues from
            // this point.
            lastTimestamp = dataObject.getString("lasttimestamp");
        }

        notifyDataChanged(this);
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    /**
     * Reflects only the latest page or refresh, not every route loaded so far.
     */
    public boolean isRoutesEmpty() {
        return routes.isEmpty();
    }
}
