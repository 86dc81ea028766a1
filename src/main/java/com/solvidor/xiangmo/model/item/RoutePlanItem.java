/*
 * Adapts a FlightTicket into a lodging-type trip item. setFlightTicket stores the ticket, marks
 * the item selected and builds its detail lines, and the overridden getters then read their
 * display text from the ticket. setFlightTicket must run before the headline, subheadline,
 * subtitle, detail and price getters are called, because those getters use the ticket without a
 * null check.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 飞机路线规划
 */
public class RoutePlanItem extends LodgingItem implements Serializable {

    private FlightTicket flightTicket;
    private List<String> detailLines;

    public RoutePlanItem() {
        super();
    }

    /**
     * Needs a non-null ticket and a running BaseApplication. Each call replaces the detail list
     * with two lines: the ticket's time range, then the start-time string resource filled with the
     * formatted departure date.
     */
    public void setFlightTicket(FlightTicket flightTicket) {
        this.selected = true;
        this.flightTicket = flightTicket;
        this.detailLines = new ArrayList<>();

        this.detailLines.add(flightTicket.getTimeRange());
        String string = BaseApplication.getInstance().
                getApplicationContext().getString(R.string.routeplan_detail_flight_starttime);
        this.detailLines.add(String.format(string, TimeFormatUtil.formatTime(flightTicket.getDepartureDate())));
    }

    public FlightTicket getFlightTicket() {
        return flightTicket;
    }

    /**
     * A direct flight shows its formatted departure date; any other flight shows its formatted
     * arrival date.
     */
    @Override
    public String getHeadline() {
        if (this.flightTicket.isDirect()){
            return flightTicket.getFormattedDepartureDate();
        }
        return flightTicket.getFormattedArrivalDate();
    }

    @Override
    public String getSubheadline() {
        if (this.flightTicket.isDirect()){
            return flightTicket.getTimeRange();
        }
        return flightTicket.getTerminalAndGate();
    }

    @Override
    public String getSubtitle() {
        return flightTicket.getMileageLabel();
    }

    @Override
    public String getDetail() {
        return flightTicket.getMileageFormatted();
    }

    @Override
    public double getPrice() {
        return flightTicket.getMileage();
    }

    @Override
    public List<String> getDetailLines() {
        return detailLines;
    }

    @Override
    public String getDescription() {
        // Falls back to an empty string when no ticket is set.
        return this.flightTicket != null ?  this.flightTicket.getRemark() : "";
    }

    @Override
    public String getFooter() {
        return this.flightTicket != null ?  this.flightTicket.getAirline() : "";
    }

}
