/*
 * Trip item that only reports TYPE_MEAL; everything else comes from TripItem.
 */
package com.solvidor.xiangmo.model.item;

import java.io.Serializable;

public class MealItem extends TripItem implements Serializable {


    @Override
    public int getType() {
        return TYPE_MEAL;
    }
}
