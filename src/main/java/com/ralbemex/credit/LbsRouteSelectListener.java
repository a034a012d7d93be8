/*
 * Scroll listener that redraws the map with the bus path at the scrolled-to position of the stored
 * route result.
 */
package com.ralbemex.credit;

import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.ralbemex.ui.MyHorizontalScrollView;

/**
 * 路线选择监听
 */
class LbsRouteSelectListener implements MyHorizontalScrollView.ScrollCompleteListener {
    final LBSMapActivity activity;

    LbsRouteSelectListener(LBSMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollComplete(int position) {

        // position indexes getPaths() directly, so it must be within the path list or get throws.
        BusPath path = activity.busRouteResult.getPaths().get(position);
        activity.aMap.clear();
        BusRouteOverlay routeOverlay = new BusRouteOverlay(activity,
                activity.aMap, path, activity.busRouteResult.getStartPos(),
                activity.busRouteResult.getTargetPos());
        // After aMap.clear() the overlay is removed and added to draw the path, then zoomToSpan
        // fits the camera to the route.
        routeOverlay.removeFromMap();
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan();
    }

}
