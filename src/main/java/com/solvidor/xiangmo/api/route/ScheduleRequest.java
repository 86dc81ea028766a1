/*
 * Asks the server to plan a trip from a ScheduleParam and keeps the result. requestSchedule sends
 * the parameters. parseResponse stores the route id, parses the trip items with RouteParser and
 * sums their prices, then notifies listeners. Callers read the route id, items and total through
 * the getters after the notification.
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

public class ScheduleRequest extends ViewLockRequest {
    private String routeId;
    private List<TripItem> items = new ArrayList<>();
    private double totalPrice;
    private ScheduleParam param;

    public ScheduleRequest() {
        loginOptional = true;
    }

    /**
     * Call validate on the parameter first; it is sent here as given.
     */
    public void requestSchedule(ScheduleParam param) {
        this.param = param;

        sendGetRequest(ApiUrls.RouteUrls.scheduleUrl,
                RequestParams.ListParams.applyPager(param));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");

        if (dataObject != null) {
            routeId = dataObject.getString("routeid");
            items = RouteParser.parseRoutes(dataObject);

            // Zeroed before summing so each response totals only its own items. For example, 2
            // items at 99.5 give 199.0.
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
     * Also true before any response, because the list starts empty.
     */
    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
