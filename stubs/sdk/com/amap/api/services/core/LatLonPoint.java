// Stand-in for AMap search services: a point (latitude, longitude) with value equality.
package com.amap.api.services.core;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLonPoint)) return false;
        LatLonPoint p = (LatLonPoint) o;
        return Double.compare(latitude, p.latitude) == 0 && Double.compare(longitude, p.longitude) == 0;
    }

    @Override
    public int hashCode() { return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode(); }

    @Override
    public String toString() { return latitude + "," + longitude; }
}
