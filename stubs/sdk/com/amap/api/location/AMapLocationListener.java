// Stand-in for AMap location: the listener the fixes of LocationManagerProxy are delivered to.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
