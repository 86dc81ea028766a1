/*
 * Searches trains page by page between two cities. searchTrains sends the cities, the page and a
 * cursor. parseResponse turns the train array into SubwayTicket items with RouteParser, saves the
 * lastid cursor and notifies listeners. Requests must run in page order, because each one after
 * the first reuses the cursor saved from the last response.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.SubwayTicket;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车票分页查询
 */

public class TrainScheduleRequest extends ViewLockRequest {
    /**
     * Holds just the latest page; it is null before the first response and replaced on each one.
     */
    private List<SubwayTicket> trains;
    private String lastId;

    public TrainScheduleRequest() {
        loginOptional = true;
    }

    /**
     * A page below 2 clears the cursor. Page 2 or later sends the lastId from the previous parse,
     * which is null if nothing has been parsed.
     */
    public void searchTrains(String startCity, String endCity, int page) {
        if(page < 2) {
            lastId = "";
        }

        sendGetRequest(ApiUrls.RouteUrls.schTrainUrl,
                RequestParams.ListParams.routeReviewPageParams(startCity, endCity, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray trainsJsonArr = dataObject.getJSONArray("train");

        if(trainsJsonArr != null) {
            trains = RouteParser.parseTrains(trainsJsonArr);
        }

        // Becomes the cursor for the next page request.
        lastId = dataObject.getString("lastid");

        // Fires after the list and cursor are both updated.
        notifyDataChanged(this);
    }

    public List<SubwayTicket> getTrains() {
        return trains;
    }

    private void fillSampleData() {
        trains = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            SubwayTicket ticket = new SubwayTicket();
            ticket.setOriginStation("D21");
            ticket.setDepartureStation("秦皇岛站");
            ticket.setTravelDate("20170303121212");
            ticket.setTerminal("北京南站");
            ticket.setArrivalDate("20170303140100");
            ticket.setMileage(89.0);
            ticket.setDurationMinutes(7300);
            trains.add(ticket);
        }
        notifyDataChanged(this);
    }
}
