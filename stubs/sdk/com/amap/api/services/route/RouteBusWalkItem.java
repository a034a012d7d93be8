// Stand-in for AMap route search: the walk part of a bus step.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem {
    private final List<WalkStep> steps;

    public RouteBusWalkItem(List<WalkStep> steps) { this.steps = steps; }

    public List<WalkStep> getSteps() { return steps; }
}
