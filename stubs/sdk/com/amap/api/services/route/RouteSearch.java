// Stand-in for AMap route search: computes bus/drive/walk routes between the two points itself (an L-shaped path; made-up bus lines "N路(A--B)" between stops near both ends) and answers on the main looper with rCode 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }

        public LatLonPoint getTo() { return to; }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Only the two points are kept. AMap also plans by the mode, city and night-bus flag,
         * which this stub ignores.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) { this.fromAndTo = fromAndTo; }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * This stub ignores the mode, passed-by points, avoid polygons and avoid road, all of
         * which shape an AMap drive route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) { this.fromAndTo = fromAndTo; }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * The walk mode is ignored here, unlike in AMap.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    private static final double BUS_SPEED = 5.5; // metres per second
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final LatLonPoint s = query.fromAndTo.getFrom(), t = query.fromAndTo.getTo();
        final WalkRouteResult result = new WalkRouteResult(Arrays.asList(new WalkPath(walkSteps(s, t))), s, t);
        handler.post(new Runnable() {
            public void run() { if (listener != null) listener.onWalkRouteSearched(result, 0); }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint s = query.fromAndTo.getFrom(), t = query.fromAndTo.getTo();
        LatLonPoint c = corner(s, t);
        List<DriveStep> steps = new ArrayList<DriveStep>();
        double d1 = distance(s, c), d2 = distance(c, t);
        if (d1 >= 1) steps.add(new DriveStep("向" + northSouth(s, t) + "行驶" + (int) d1 + "米", d2 >= 1 ? turn(s, t) : "到达目的地", "", Arrays.asList(s, c)));
        if (d2 >= 1 || steps.isEmpty()) steps.add(new DriveStep("向" + eastWest(s, t) + "行驶" + (int) d2 + "米", "到达目的地", "", Arrays.asList(c, t)));
        final DriveRouteResult result = new DriveRouteResult(Arrays.asList(new DrivePath(steps)), s, t);
        handler.post(new Runnable() {
            public void run() { if (listener != null) listener.onDriveRouteSearched(result, 0); }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint s = query.fromAndTo.getFrom(), t = query.fromAndTo.getTo();
        List<BusPath> paths = new ArrayList<BusPath>();
        double total = distance(s, t);
        if (total >= 800) { // nearer than that there is no bus worth taking
            double f = Math.min(0.25, 200 / total);
            BusStationItem dep = new BusStationItem("起点附近站", along(s, t, f));
            BusStationItem arr = new BusStationItem("终点附近站", along(s, t, 1 - f));
            BusStationItem mid = new BusStationItem("换乘站", corner(dep.getLatLonPoint(), arr.getLatLonPoint()));
            float walk = (float) (distance(s, dep.getLatLonPoint()) + distance(arr.getLatLonPoint(), t));
            paths.add(new BusPath(Arrays.asList(
                    new BusStep(new RouteBusWalkItem(walkSteps(s, dep.getLatLonPoint())), line(dep, arr, 0)),
                    new BusStep(new RouteBusWalkItem(walkSteps(arr.getLatLonPoint(), t)), null)), walk));
            if (distance(dep.getLatLonPoint(), mid.getLatLonPoint()) >= 1 && distance(mid.getLatLonPoint(), arr.getLatLonPoint()) >= 1) {
                paths.add(new BusPath(Arrays.asList(
                        new BusStep(new RouteBusWalkItem(walkSteps(s, dep.getLatLonPoint())), line(dep, mid, 1)),
                        new BusStep(null, line(mid, arr, 2)),
                        new BusStep(new RouteBusWalkItem(walkSteps(arr.getLatLonPoint(), t)), null)), walk));
            }
        }
        final BusRouteResult result = new BusRouteResult(paths, s, t);
        handler.post(new Runnable() {
            public void run() { if (listener != null) listener.onBusRouteSearched(result, 0); }
        });
    }

    /** A bus line between two stops; its number is derived from the stops' positions. */
    private static RouteBusLineItem line(BusStationItem a, BusStationItem b, int salt) {
        LatLonPoint p = a.getLatLonPoint(), q = b.getLatLonPoint();
        int number = 1 + Math.abs((int) (p.getLatitude() * 997) * 31 + (int) (q.getLongitude() * 991) + salt * 17) % 999;
        double d = distance(p, q);
        int stops = Math.max(1, (int) (d / 700));
        return new RouteBusLineItem(number + "路(" + a.getBusStationName() + "--" + b.getBusStationName() + ")", a, b, stops,
                (float) (d / BUS_SPEED + 60 * stops), Arrays.asList(p, q));
    }

    /** Walk north or south first, then east or west; the action is what to do at the end of the step. */
    private static List<WalkStep> walkSteps(LatLonPoint s, LatLonPoint t) {
        LatLonPoint c = corner(s, t);
        List<WalkStep> steps = new ArrayList<WalkStep>();
        double d1 = distance(s, c), d2 = distance(c, t);
        String action = d2 >= 1 ? turn(s, t) : "";
        if (d1 >= 1) steps.add(new WalkStep("向" + northSouth(s, t) + "步行" + (int) d1 + "米" + action, action, "", (float) d1, Arrays.asList(s, c)));
        if (d2 >= 1 || steps.isEmpty()) steps.add(new WalkStep("向" + eastWest(s, t) + "步行" + (int) d2 + "米", "", "", (float) d2, Arrays.asList(c, t)));
        return steps;
    }

    private static LatLonPoint corner(LatLonPoint s, LatLonPoint t) {
        return new LatLonPoint(t.getLatitude(), s.getLongitude());
    }

    private static LatLonPoint along(LatLonPoint s, LatLonPoint t, double f) {
        return new LatLonPoint(s.getLatitude() + (t.getLatitude() - s.getLatitude()) * f,
                s.getLongitude() + (t.getLongitude() - s.getLongitude()) * f);
    }

    private static String northSouth(LatLonPoint s, LatLonPoint t) { return t.getLatitude() >= s.getLatitude() ? "北" : "南"; }

    private static String eastWest(LatLonPoint s, LatLonPoint t) { return t.getLongitude() >= s.getLongitude() ? "东" : "西"; }

    /** Heading north then east (or south then west) is a right turn. */
    private static String turn(LatLonPoint s, LatLonPoint t) {
        boolean north = t.getLatitude() >= s.getLatitude(), east = t.getLongitude() >= s.getLongitude();
        return north == east ? "右转" : "左转";
    }

    /** Great-circle distance in metres. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000, la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dla = la2 - la1, dlo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
