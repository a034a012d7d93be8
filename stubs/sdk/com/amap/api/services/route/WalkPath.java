// Stand-in for AMap route search: a walking path, its steps.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
    private final List<WalkStep> steps;

    public WalkPath(List<WalkStep> steps) { this.steps = steps; }

    public List<WalkStep> getSteps() { return steps; }
}
