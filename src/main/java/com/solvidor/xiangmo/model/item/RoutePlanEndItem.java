package com.solvidor.xiangmo.model.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route plan row for a Train leg: the ticket holds the train as RouteParser.parseTrain reads it. The description is the stop's
 * uniqueid and the footer its id, which the detail screens send back to swap the stop.
 */
public class RoutePlanEndItem extends LodgingItem implements Serializable {
    private SubwayTicket subwayTicket;
    private List<String> detailLines;

    /**
     * Setting the ticket marks the row selected and builds its detail line.
     */
    public void setSubwayTicket(SubwayTicket t) {
        this.selected = true;
        this.subwayTicket = t;
        this.detailLines = new ArrayList<>();
        this.detailLines.add(t.getDepartureStation() + " - " + t.getTerminal());
    }

    public SubwayTicket getSubwayTicket() {
        return subwayTicket;
    }

    @Override
    public String getHeadline() {
        return subwayTicket.getFormattedTravelDate();
    }

    @Override
    public String getSubheadline() {
        return subwayTicket.getOriginStation();
    }

    @Override
    public String getSubtitle() {
        return subwayTicket.getMileageLabel();
    }

    @Override
    public String getDetail() {
        return subwayTicket.getMileageFormatted();
    }

    @Override
    public double getPrice() {
        return subwayTicket.getMileage();
    }

    @Override
    public List<String> getDetailLines() {
        return detailLines;
    }

    @Override
    public String getDescription() {
        return subwayTicket != null ? subwayTicket.getRemark() : "";
    }

    @Override
    public String getFooter() {
        return subwayTicket != null ? subwayTicket.getLineName() : "";
    }
}
