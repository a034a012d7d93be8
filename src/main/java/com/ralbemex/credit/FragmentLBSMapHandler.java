/*
 * Stops the map fragment's radar animation when message 1001 arrives and searchDone is already
 * set.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class FragmentLBSMapHandler extends Handler {
    final FragmentLBSMap map;

    FragmentLBSMapHandler(FragmentLBSMap map) {
        super();
        this.map = map;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!map.isAdded()) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (map.searchDone)
                    map.stopRadarAnimation();
                break;
            default:
                break;
        }
    }

}
