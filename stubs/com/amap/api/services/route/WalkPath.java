// Stand-in for AMap search SDK's WalkPath: one walk path of a route result, its steps in order.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {
    private final List<WalkStep> steps = new ArrayList<>();

    public WalkPath(List<WalkStep> steps) {
        this.steps.addAll(steps);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
