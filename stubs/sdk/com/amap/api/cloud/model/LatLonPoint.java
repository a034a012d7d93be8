// Stand-in for AMap cloud search: a point, b() latitude and a() longitude.
package com.amap.api.cloud.model;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double b() {
        return latitude;
    }

    public double a() {
        return longitude;
    }

    public void b(double latitude) {
        this.latitude = latitude;
    }

    public void a(double longitude) {
        this.longitude = longitude;
    }
}
