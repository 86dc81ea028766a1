/*
 * Trip item of type TYPE_LODGING whose text getters all return empty strings and whose detail-line
 * list is null; RoutePlanItem overrides these with flight-ticket data.
 */
package com.solvidor.xiangmo.model.item;

import java.io.Serializable;
import java.util.List;

public class LodgingItem extends TripItem implements Serializable {


    public LodgingItem() {
        super();
    }

    @Override
    public int getType() {
        return TYPE_LODGING;
    }

    public String getHeadline() {
        return "";
    }

    public String getSubheadline() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getDetail() {
        return "";
    }

    public List<String> getDetailLines() {
        return null;
    }

    public boolean isExpandable() {
        return true;
    }
}
