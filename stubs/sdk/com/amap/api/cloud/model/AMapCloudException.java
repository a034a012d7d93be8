// Stand-in for AMap cloud search: a query that can't be built.
package com.amap.api.cloud.model;

public class AMapCloudException extends Exception {
    public AMapCloudException(String message) {
        super(message);
    }
}
