package com.solvidor.xiangmo.model.item;

import java.io.Serializable;

/**
 * The day header above a day's stops in a route plan.
 */
public class DateHeaderRow extends TripItem implements Serializable {

    @Override
    public int getType() {
        return TYPE_UNKNOWN;
    }
}
