// Stand-in for AMap search SDK's WalkStep: one leg of a walk path, the line walked and what to do
// on it, as the 2D map's WalkRouteOverlay reads it.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkStep {
    private final String instruction;
    private final String road;
    private final String action;
    private final float distance;
    private final List<LatLonPoint> polyline = new ArrayList<>();

    public WalkStep(String instruction, String road, String action, float distance, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.road = road;
        this.action = action;
        this.distance = distance;
        this.polyline.addAll(polyline);
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
