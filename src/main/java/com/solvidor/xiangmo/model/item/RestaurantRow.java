package com.solvidor.xiangmo.model.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route plan row for a Restaurant stop: the ticket holds the restaurant as RouteParser.parseRestaurant reads it. The description is the stop's
 * uniqueid and the footer its id, which the detail screens send back to swap the stop.
 */
public class RestaurantRow extends LodgingItem implements Serializable {
    private AirRoute airRoute;
    private List<String> detailLines;

    /**
     * Setting the ticket marks the row selected and builds its detail line.
     */
    public void setAirRoute(AirRoute t) {
        this.selected = true;
        this.airRoute = t;
        this.detailLines = new ArrayList<>();
        this.detailLines.add(t.getFormattedDuration());
    }

    public AirRoute getAirRoute() {
        return airRoute;
    }

    @Override
    public String getHeadline() {
        return airRoute.getFormattedDepartureDate();
    }

    @Override
    public String getSubheadline() {
        return airRoute.getSeatClass();
    }

    @Override
    public String getSubtitle() {
        return airRoute.getMileageLabel();
    }

    @Override
    public String getDetail() {
        return airRoute.getMileageFormatted();
    }

    @Override
    public double getPrice() {
        return airRoute.getMileage();
    }

    @Override
    public List<String> getDetailLines() {
        return detailLines;
    }

    @Override
    public String getDescription() {
        return airRoute != null ? airRoute.getRemark() : "";
    }

    @Override
    public String getFooter() {
        return airRoute != null ? airRoute.getFlightNumber() : "";
    }
}
