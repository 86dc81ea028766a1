package com.solvidor.xiangmo.photopicker;

/**
 * How many photos the picker returns. The intent carries the mode as the integer its toString
 * gives.
 */
public enum SelectCountMode {
    /** One photo: tapping it returns it at once. */
    SINGLE(0),
    /** Several photos, up to the intent's max_select_count: taps select, done returns them. */
    MULTI(1);

    private final int value;

    SelectCountMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
