// Stand-in for AMap location: the error code of a fix (0 = ok).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public static final int ERROR_CODE_FAILURE_LOCATION = 33;
    private final int errorCode;

    public AMapLocException(int errorCode) {
        super(errorCode == 0 ? "success" : "location failed");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
