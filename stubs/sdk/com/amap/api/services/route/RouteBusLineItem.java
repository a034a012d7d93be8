// Stand-in for AMap route search: the bus ride of a bus step; the name is shaped "N路(A--B)", duration in seconds.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class RouteBusLineItem {
    private final String name;
    private final BusStationItem departure, arrival;
    private final int passStationNum;
    private final float duration;
    private final List<LatLonPoint> polyline;

    public RouteBusLineItem(String name, BusStationItem departure, BusStationItem arrival, int passStationNum,
            float duration, List<LatLonPoint> polyline) {
        this.name = name;
        this.departure = departure;
        this.arrival = arrival;
        this.passStationNum = passStationNum;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getBusLineName() { return name; }

    public BusStationItem getDepartureBusStation() { return departure; }

    public BusStationItem getArrivalBusStation() { return arrival; }

    public int getPassStationNum() { return passStationNum; }

    public float getDuration() { return duration; }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
