/*
 * Sends a change to an existing route and reads back the adjusted route. adjustRoute passes a
 * RouteUpdateParam to the parameter builder and sends a GET. parseResponse stores the returned
 * route id, parses the trip items with RouteParser and sums their prices before notifying
 * listeners.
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

/**
 * 路线微调
 */

public class RouteAdjustRequest extends ViewLockRequest {
    private RouteUpdateParam param;
    private String routeId;
    private List<TripItem> items = new ArrayList<>();
    private double totalPrice;

    public RouteAdjustRequest() {
        loginOptional = true;
    }

    /**
     * The route id, items and total are replaced only when the response arrives.
     */
    public void adjustRoute(RouteUpdateParam param) {
        this.param = param;
        sendGetRequest(ApiUrls.RouteUrls.adjustUrl,
                RequestParams.ListParams.applyProvider(param));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");

        if (dataObject != null) {
            routeId = dataObject.getString("routeid");
            items = RouteParser.parseRoutes(dataObject);

            // Reset before summing so repeated responses do not add up. For example, items priced
            // 120.0 and 80.5 give 200.5.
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

    /**
     * True when the last parsed route has no items, and also before any response, since the list
     * starts empty.
     */
    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
