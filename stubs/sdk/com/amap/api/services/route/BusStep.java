// Stand-in for AMap route search: one bus step, a walk (nullable) then a bus ride (nullable).
package com.amap.api.services.route;

public class BusStep {
    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    public BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() { return walk; }

    public RouteBusLineItem getBusLine() { return busLine; }
}
