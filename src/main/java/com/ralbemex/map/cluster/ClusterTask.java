/*
 * Background job that groups all of the manager's items into its cluster list by screen distance,
 * then signals the manager's handler so the markers are redrawn on the handler's thread.
 */
package com.ralbemex.map.cluster;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

class ClusterTask implements Runnable
{

    final ClusterManager manager;

    ClusterTask(ClusterManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Each item joins the first cluster within range or starts a new one at its own point;
        // markers are not touched here.
        for (ClusterItem clusteritem : manager.items) {
            LatLng latlng = clusteritem.getPosition();
            Point point = manager.projection.toScreenLocation(latlng);
            Cluster cluster = manager.findCluster(point);
            if (cluster != null) {
                cluster.addItem(clusteritem);
            } else {
                cluster = new Cluster(point, latlng);
                manager.clusters.add(cluster);
                cluster.addItem(clusteritem);
            }
        }
        // The message content is ignored; any message triggers redraw.
        manager.handler.sendEmptyMessage(0);
    }
}
