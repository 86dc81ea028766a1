/*
 * Searches sights page by page between two cities. searchSceneries sends the cities, the page and
 * a cursor. parseResponse turns the scenery array into CoachTicket items through RouteParser,
 * keeps the lastid cursor and notifies listeners. Each page after the first depends on the cursor
 * from the previous response, so pages are requested in order.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.CoachTicket;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点分页查询
 */

public class SceneryScheduleRequest extends ViewLockRequest {
    /**
     * Only the current page, replaced by each response; null before the first one.
     */
    private List<CoachTicket> sceneries;
    private String lastId;

    public SceneryScheduleRequest() {
        loginOptional = true;
    }

    /**
     * Pages 1 and below restart with an empty cursor. Page 2 and above reuse the lastId of the
     * previous response, which is still null if none has been parsed.
     */
    public void searchSceneries(String startCity, String endCity, int page) {
        if(page < 2) {
            lastId = "";
        }

        sendGetRequest(ApiUrls.RouteUrls.schSceneryUrl,
                RequestParams.ListParams.routeStopPageParams(startCity, endCity, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray sceneriesJsonArr = dataObject.getJSONArray("scenery");

        if(sceneriesJsonArr != null) {
            sceneries = RouteParser.parseSceneries(sceneriesJsonArr);
        }

        // Kept for the next searchSceneries call with a page of 2 or higher.
        lastId = dataObject.getString("lastid");

        // Notified after the list and cursor are updated.
        notifyDataChanged(this);
    }

    public List<CoachTicket> getSceneries() {
        return sceneries;
    }

    private void fillSampleData() {
        sceneries = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            CoachTicket ticket = new CoachTicket();
            ticket.setSeatClass("颐和园");
            ticket.setNote("http://dimg09.c-ctrip.com/images/fd/tg/g4/M0B/02/CC/CggYHFXdIjSALRfwABS6Ode7KJk548_C_350_230.jpg");
            ticket.setDepartureDate("20170303121212");
            ticket.setArrivalDate("20170303140100");
            ticket.setMileage(89.0);
            ticket.setDurationMinutes(7300);
            ticket.setRating(4.5);
            sceneries.add(ticket);
        }
        notifyDataChanged(this);
    }
}
