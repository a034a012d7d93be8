// Stand-in for AMap route search: a bus path, its steps and its walking metres.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final List<BusStep> steps;
    private final float walkDistance;

    public BusPath(List<BusStep> steps, float walkDistance) {
        this.steps = steps;
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() { return steps; }

    public float getWalkDistance() { return walkDistance; }
}
