/*
 * Loads the full detail of one route. getCachedJson records the requested id and sends a GET.
 * parseResponse replaces the id with the one the server returns, parses the trip items through
 * RouteParser and totals their prices, then notifies listeners.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailRequest extends ViewLockRequest {
    private String routeId;
    private List<TripItem> items = new ArrayList<>();
    private double totalPrice;

    public RouteDetailRequest() {
        loginOptional = true;
    }

    /**
     * Stores the id immediately, so getRouteId returns it even before the response.
     */
    public void getCachedJson(String routeId) {
        this.routeId = routeId;
        sendGetRequest(ApiUrls.RouteUrls.getUrl,
                RequestParams.ListParams.routeParams(routeId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {

        JSONObject dataObject = object.getJSONObject("data");

        if (dataObject != null) {
            // Overwrites the requested id with the id from the response.
            routeId = dataObject.getString("routeid");
            items = RouteParser.parseRoutes(dataObject);

            // Reset first so each response totals only its own items. For example, 3 items at 50.0
            // each give 150.0.
            totalPrice = 0;

            for(TripItem item:items) {
                totalPrice += item.getPrice();
            }

        }

        notifyDataChanged(this);
    }

    public List<TripItem> getItems() {
        return items;
    }

    public String getRouteId() {
        return routeId;
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
