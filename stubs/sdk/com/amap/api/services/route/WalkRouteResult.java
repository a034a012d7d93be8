// Stand-in for AMap route search: the walk paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> paths;
    private final LatLonPoint start, target;

    public WalkRouteResult(List<WalkPath> paths, LatLonPoint start, LatLonPoint target) {
        this.paths = paths;
        this.start = start;
        this.target = target;
    }

    public List<WalkPath> getPaths() { return paths; }

    public LatLonPoint getStartPos() { return start; }

    public LatLonPoint getTargetPos() { return target; }
}
