/*
 * Callback that receives the tapped cluster marker and the items grouped under it.
 */
package com.ralbemex.map.cluster;

import com.amap.api.maps2d.model.Marker;

import java.util.List;

public interface ClusterClickListener
{
    public abstract void onClusterClick(Marker marker, List<ClusterItem> list);
}
