/*
 * Fetches one page of flight results between two cities and keeps it for the caller. searchFlights
 * sends a GET with the two cities, the page number and a cursor. parseResponse turns the
 * response's flight array into tickets through RouteParser, saves the returned lastid as the
 * cursor for the next page, and then notifies listeners. Pages must be requested in order, because
 * each later page reuses the cursor saved from the previous response.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.item.FlightTicket;
import com.solvidor.xiangmo.parser.RouteParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航班分页查询
 */

public class FlightScheduleRequest extends ViewLockRequest {
    /**
     * Holds only the latest page, because each response replaces the list, so callers keep earlier
     * pages themselves. It is null until the first response is parsed.
     */
    private List<FlightTicket> flights;
    private String lastId;

    public FlightScheduleRequest() {
        loginOptional = true;
    }

    /**
     * A page below 2 (0, 1 or a negative number) starts over with an empty cursor. Page 2 or later
     * sends the lastId saved by the last parse, and that value is still null if no response has
     * arrived yet.
     */
    public void searchFlights(String startCity, String endCity, int page) {
        // 第一页时重置分页游标
        if(page < 2) {
            lastId = "";
        }

        sendGetRequest(ApiUrls.RouteUrls.schFlightUrl,
                RequestParams.ListParams.routeCommentPageParams(startCity, endCity, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray flightsJsonArr = dataObject.getJSONArray("flight");

        if(flightsJsonArr != null) {
            flights = RouteParser.parseFlights(flightsJsonArr);
        }

        // Read after the list is stored, so the saved cursor belongs to the page just kept; the
        // next call with page 2 or higher sends it back.
        lastId = dataObject.getString("lastid");

        // Called last, so listeners that read getFlights see both the new page and the new cursor.
        notifyDataChanged(this);
    }

    public List<FlightTicket> getFlights() {
        return flights;
    }

    private void fillSampleData() {
        flights = new ArrayList<FlightTicket>();
        CityBean cityFrom;
        CityBean cityTo;

        for(int i = 0;i<20;i++) {
            FlightTicket flight = new FlightTicket();

            cityFrom = new CityBean();
            cityFrom.setCity("北京");

            cityTo = new CityBean();
            cityTo.setCity("上海");

            flight.setArrivalAirport("CA2017");
            flight.setDepartureAirport("东方航空公司");
            flight.setFromCity(cityFrom);
            flight.setDepartureTime("首都机场");
            flight.setDepartureDate("20170303121212");
            flight.setToCity(cityTo);
            flight.setTerminal("虹桥机场");
            flight.setArrivalDate("20170303140100");
            flight.setMileage(2017.0);
            flight.setFlightMinutes(7300);

            flights.add(flight);
        }

        notifyDataChanged(this);
    }
}
