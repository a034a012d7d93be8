// Stand-in for AMap cloud search: one row; a() id, b() distance in metres, c() name, d() address, e() location, f() custom fields.
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItem {
    private final String id;
    private final int distance;
    private final String title;
    private final String address;
    private final LatLonPoint point;
    private final HashMap<String, String> custom;

    public CloudItem(String id, int distance, String title, String address, LatLonPoint point, HashMap<String, String> custom) {
        this.id = id;
        this.distance = distance;
        this.title = title;
        this.address = address;
        this.point = point;
        this.custom = custom;
    }

    public String a() {
        return id;
    }

    public int b() {
        return distance;
    }

    public String c() {
        return title;
    }

    public String d() {
        return address;
    }

    public LatLonPoint e() {
        return point;
    }

    public HashMap<String, String> f() {
        return custom;
    }
}
