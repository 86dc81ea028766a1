/*
 * Fetches hotel results page by page for a pair of cities. The flow is the same as the other
 * schedule searches. searchHotels sends the cities, the page and the cursor. parseResponse parses
 * the hotel array through RouteParser into TrainTicket items, keeps the lastid cursor and notifies
 * listeners. The cursor links consecutive calls, so page 3 is only correct after page 2's response
 * has been parsed.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.TrainTicket;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店分页查询
 */

public class HotelScheduleRequest extends ViewLockRequest {
    /**
     * Only the latest page; each response overwrites it, and it stays null until one arrives.
     */
    private List<TrainTicket> hotels;
    private String lastId;

    public HotelScheduleRequest() {
        loginOptional = true;
    }

    /**
     * Page 1 or below clears the cursor so the server starts from the beginning; higher pages
     * reuse the lastId from the previous response.
     */
    public void searchHotels(String startCity, String endCity, int page) {
        if(page < 2) {
            lastId = "";
        }

        sendGetRequest(ApiUrls.RouteUrls.schHotelUrl,
                RequestParams.ListParams.routeSummaryPageParams(startCity, endCity, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray hotelsJsonArr = dataObject.getJSONArray("hotel");

        if(hotelsJsonArr != null) {
            hotels = RouteParser.parseHotels(hotelsJsonArr);
        }

        // Stored for the next searchHotels call with a page of 2 or more.
        lastId = dataObject.getString("lastid");

        // Runs after both the list and the cursor are updated, so getHotels returns the new page.
        notifyDataChanged(this);
    }

    public List<TrainTicket> getHotels() {
        return hotels;
    }

    private void fillSampleData() {
        hotels = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            TrainTicket ticket = new TrainTicket();
            ticket.setSeatClass("大方酒店");
            ticket.setNote("http://pic4.40017.cn/zzy/rimage/2016/10/10/18/u0yQbq.jpg");
            ticket.setDepartureDate("20170303121212");
            ticket.setArrivalDate("20170303140100");
            ticket.setMileage(89.0);
            ticket.setDurationMinutes(7300);
            ticket.setRating(3.5);
            hotels.add(ticket);
        }
        notifyDataChanged(this);
    }
}
