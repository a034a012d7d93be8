// Stand-in for AMap location: a fix with the city name and an error holder (see LocationManagerProxy).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    String city = "";
    AMapLocException exception = new AMapLocException(0);

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
