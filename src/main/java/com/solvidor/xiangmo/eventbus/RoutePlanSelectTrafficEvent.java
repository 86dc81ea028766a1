package com.solvidor.xiangmo.eventbus;

/**
 * Holds one int src, which defaults to 0. build creates an event and sets src in one step, and
 * setSrc can change it later.
 */
public class RoutePlanSelectTrafficEvent {
    private int mSrc;

    public void setSrc(int src) {
        this.mSrc = src;
    }

    public int getSrc() {
        return mSrc;
    }

    public static RoutePlanSelectTrafficEvent build(int src) {
        RoutePlanSelectTrafficEvent event = new RoutePlanSelectTrafficEvent();
        event.setSrc(src);
        return event;
    }
}
