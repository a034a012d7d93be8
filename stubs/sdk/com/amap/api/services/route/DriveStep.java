// Stand-in for AMap route search: one driving step (instruction, action at its end, road, polyline).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class DriveStep {
    private final String instruction;
    private final String action;
    private final String road;
    private final List<LatLonPoint> polyline;

    public DriveStep(String instruction, String action, String road, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.action = action;
        this.road = road;
        this.polyline = polyline;
    }

    public String getInstruction() { return instruction; }

    public String getAction() { return action; }

    public String getRoad() { return road; }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
