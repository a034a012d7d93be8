// Stand-in for AMap cloud search: one row: its id, distance in metres, name, address, location and custom fields.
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

    public String getID() {
        return id;
    }

    public int getDistance() {
        return distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return address;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public HashMap<String, String> getCustomfield() {
        return custom;
    }
}
