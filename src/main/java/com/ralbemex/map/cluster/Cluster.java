/*
 * One group of nearby map items. Its screen point and position come from the item that started it
 * and stay fixed as more items join; the marker drawn for it is stored so a tap can be matched
 * back to it.
 */
package com.ralbemex.map.cluster;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

class Cluster
{
    private List<ClusterItem> items;
    private Point screenPoint;
    private LatLng position;
    private Marker marker;

    Cluster(Point point, LatLng latlng)
    {
        screenPoint = point;
        position = latlng;
        items = new ArrayList<ClusterItem>();
    }

    void addItem(ClusterItem clusteritem)
    {
        items.add(clusteritem);
    }

    int size()
    {
        return items.size();
    }

    Point getScreenPoint()
    {
        return screenPoint;
    }

    LatLng getPosition()
    {
        return position;
    }

    void setMarker(Marker marker)
    {
        this.marker = marker;
    }

    Marker getMarker()
    {
        return marker;
    }

    /**
     * Returns the live list, not a copy.
     */
    List<ClusterItem> getItems()
    {
        return items;
    }
}
