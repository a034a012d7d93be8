// Stand-in for AMap route search: one walking step (instruction, action at its end, road, distance, polyline).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class WalkStep {
    private final String instruction;
    private String action;
    private final String road;
    private final float distance;
    private final List<LatLonPoint> polyline;

    public WalkStep(String instruction, String action, String road, float distance, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.action = action;
        this.road = road;
        this.distance = distance;
        this.polyline = polyline;
    }

    public String getInstruction() { return instruction; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getRoad() { return road; }

    public float getDistance() { return distance; }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
