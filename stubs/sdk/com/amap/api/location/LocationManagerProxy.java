// Stand-in for AMap location (old LocationManagerProxy API): the fix is read from prefs "Userinfo" key "PREFS_LOCATION" ("lat,lng,城市") and delivered on the main looper; with no setting the listener gets an error code.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

public class LocationManagerProxy {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
    }

    /** One fix per request, posted on the main looper. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String fix = context.getSharedPreferences("Userinfo", Context.MODE_PRIVATE).getString("PREFS_LOCATION", "");
        String[] parts = fix == null ? new String[0] : fix.split(",");
        final AMapLocation location = new AMapLocation(provider);
        if (parts.length >= 3) {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            location.city = parts[2].trim();
            location.exception = new AMapLocException(0);
        } else {
            location.exception = new AMapLocException(AMapLocException.ERROR_CODE_FAILURE_LOCATION);
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        }, listener, SystemClock.uptimeMillis());
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
