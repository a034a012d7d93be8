/*
 * Anything that can be clustered on the map by its position.
 */
package com.ralbemex.map.cluster;

import com.amap.api.maps2d.model.LatLng;

public interface ClusterItem
{
    public abstract LatLng getPosition();
}
