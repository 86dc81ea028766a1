/*
 * Fetches a user's routes page by page and maps each entry of "data.route" into a RouteInfo for
 * getRoutes. getCachedJson starts over at page 1 with an empty timestamp. loadNextPage must come
 * after it, since it only advances the page and reuses the "lasttimestamp" stored from the last
 * response. The routes list is emptied before every request, so after a response it holds only
 * that page.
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
 * 路线列表
 */

public class UserRouteList extends ViewLockRequest {

    private List<RouteInfo> routes;
    private int page;
    /**
     * Paging cursor taken from the previous response's "lasttimestamp"; it is empty before the
     * first page.
     */
    private String lastTimestamp;

    public UserRouteList() {
        routes = new ArrayList<RouteInfo>();
        lastTimestamp = "";
        loginOptional = true;
    }

    public void getCachedJson(String userId) {
        page = 1;
        // The same list object is cleared in place, so a caller holding the reference from
        // getRoutes sees it emptied as soon as a new request is sent.
        routes.clear();
        lastTimestamp = "";
        sendPostRequest(ApiUrls.RouteUrls.userListUrl,
                RequestParams.ListParams.userPageParams(userId, page, lastTimestamp));
    }

    public void loadNextPage(String userId) {
        // For example, after getCachedJson (page 1), two calls send pages 2 and 3, each with the
        // timestamp returned for the page before it.
        page += 1;
        routes.clear();
        sendPostRequest(ApiUrls.RouteUrls.userListUrl,
                RequestParams.ListParams.userPageParams(userId, page, lastTimestamp));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {

        JSONObject data = rsp.getJSONObject("data");
        if (data != null) {

            final JSONArray routeItems = data.optJSONArray("route");
            if (routeItems != null) {
                final int len = routeItems.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject item = routeItems.getJSONObject(i);

                    RouteInfo route = new RouteInfo();
                    route.setRouteId(item.getString("routeid"));
                    route.setTitle(item.getString("title"));
                    route.setImage(item.getString("image"));
                    route.setUserId(item.getString("userid"));
                    route.setAvatar(item.getString("avatar"));
                    route.setNickName(item.getString("nickname"));
                    // The list response carries no description, so it is set to an empty string.
                    route.setDescription("");
                    route.setAddress(item.getString("city"));
                    route.setStartTime(item.getString("starttime"));
                    route.setEndTime(item.getString("endtime"));
                    // Status is optional in the response; when it is absent, the RouteInfo keeps
                    // whatever status it starts with.
                    if (item.has("status")) {
                        route.setStatus(item.getInt("status"));
                    }
                    routes.add(route);
                }
            }

            // getString throws if "lasttimestamp" is missing. In that case the routes parsed above
            // stay in the list, the cursor is unchanged and no notification is sent.
            lastTimestamp = data.getString("lasttimestamp");
        }
        notifyDataChanged(this);
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    public boolean isRoutesEmpty() {
        return routes.isEmpty();
    }

}
