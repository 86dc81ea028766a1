/*
 * Searches restaurants page by page for a pair of cities. searchRestaurants sends the cities, the
 * page and a cursor. parseResponse converts the restaurant array into AirRoute items with
 * RouteParser, saves the lastid cursor and notifies listeners. Because the cursor comes from the
 * previous response, pages must be requested one after another, starting at 1.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.AirRoute;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐馆分页查询
 */

public class RestaurantScheduleRequest extends ViewLockRequest {
    /**
     * The latest page only, replaced on each response and null before the first.
     */
    private List<AirRoute> restaurants;
    private String lastId;

    public RestaurantScheduleRequest() {
        loginOptional = true;
    }

    /**
     * Any page below 2 resets the cursor to an empty string. For page 2 onward the lastId from the
     * last parse is passed to the parameter builder unchanged.
     */
    public void searchRestaurants(String startCity, String endCity, int page) {
        if(page < 2) {
            lastId = "";
        }

        sendGetRequest(ApiUrls.RouteUrls.schRestaurantUrl,
                RequestParams.ListParams.routeTripPageParams(startCity, endCity, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray restaurantsJsonArr = dataObject.getJSONArray("restaurant");

        if(restaurantsJsonArr != null) {
            restaurants = RouteParser.parseRestaurants(restaurantsJsonArr);
        }

        // Becomes the cursor for the following page request.
        lastId = dataObject.getString("lastid");

        // Called after the list and cursor are set, so listeners read consistent state.
        notifyDataChanged(this);
    }

    public List<AirRoute> getRestaurants() {
        return restaurants;
    }

    private void fillSampleData() {
        restaurants = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            AirRoute route = new AirRoute();
            route.setSeatClass("便宜坊烤鸭");
            route.setNote("http://p0.meituan.net/440.0/deal/__49594927__2740212.jpg");
            route.setDepartureDate("20170303121212");
            route.setArrivalDate("20170303140100");
            route.setMileage(89.0);
            route.setDurationMinutes(7300);
            route.setRating(4.5);
            restaurants.add(route);
        }
        notifyDataChanged(this);
    }
}
