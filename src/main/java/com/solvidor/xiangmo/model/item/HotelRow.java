package com.solvidor.xiangmo.model.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route plan row for a Hotel stop: the ticket holds the hotel as RouteParser.parseHotel reads it. The description is the stop's
 * uniqueid and the footer its id, which the detail screens send back to swap the stop.
 */
public class HotelRow extends LodgingItem implements Serializable {
    private TrainTicket trainTicket;
    private List<String> detailLines;

    /**
     * Setting the ticket marks the row selected and builds its detail line.
     */
    public void setTrainTicket(TrainTicket t) {
        this.selected = true;
        this.trainTicket = t;
        this.detailLines = new ArrayList<>();
        this.detailLines.add(t.getFormattedDuration());
    }

    public TrainTicket getTrainTicket() {
        return trainTicket;
    }

    @Override
    public String getHeadline() {
        return trainTicket.getFormattedDepartureDate();
    }

    @Override
    public String getSubheadline() {
        return trainTicket.getSeatClass();
    }

    @Override
    public String getSubtitle() {
        return trainTicket.getMileageLabel();
    }

    @Override
    public String getDetail() {
        return trainTicket.getMileageFormatted();
    }

    @Override
    public double getPrice() {
        return trainTicket.getMileage();
    }

    @Override
    public List<String> getDetailLines() {
        return detailLines;
    }

    @Override
    public String getDescription() {
        return trainTicket != null ? trainTicket.getRemark() : "";
    }

    @Override
    public String getFooter() {
        return trainTicket != null ? trainTicket.getTrainNumber() : "";
    }
}
