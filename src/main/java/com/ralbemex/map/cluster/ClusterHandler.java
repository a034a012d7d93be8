/*
 * Runs ClusterManager.redraw for any message, on the thread that built the manager.
 */
package com.ralbemex.map.cluster;

import android.os.Handler;
import android.os.Message;

class ClusterHandler extends Handler
{

    final ClusterManager manager;

    ClusterHandler(ClusterManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        manager.redraw();
    }
}
