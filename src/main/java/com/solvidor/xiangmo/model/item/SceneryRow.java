package com.solvidor.xiangmo.model.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route plan row for a Scenery stop: the ticket holds the scenery as RouteParser.parseScenery reads it. The description is the stop's
 * uniqueid and the footer its id, which the detail screens send back to swap the stop.
 */
public class SceneryRow extends LodgingItem implements Serializable {
    private CoachTicket coachTicket;
    private List<String> detailLines;

    /**
     * Setting the ticket marks the row selected and builds its detail line.
     */
    public void setCoachTicket(CoachTicket t) {
        this.selected = true;
        this.coachTicket = t;
        this.detailLines = new ArrayList<>();
        this.detailLines.add(t.getFormattedDuration());
    }

    public CoachTicket getCoachTicket() {
        return coachTicket;
    }

    @Override
    public String getHeadline() {
        return coachTicket.getFormattedDepartureDate();
    }

    @Override
    public String getSubheadline() {
        return coachTicket.getSeatClass();
    }

    @Override
    public String getSubtitle() {
        return coachTicket.getMileageLabel();
    }

    @Override
    public String getDetail() {
        return coachTicket.getMileageFormatted();
    }

    @Override
    public double getPrice() {
        return coachTicket.getMileage();
    }

    @Override
    public List<String> getDetailLines() {
        return detailLines;
    }

    @Override
    public String getDescription() {
        return coachTicket != null ? coachTicket.getRemark() : "";
    }

    @Override
    public String getFooter() {
        return coachTicket != null ? coachTicket.getOperator() : "";
    }
}
