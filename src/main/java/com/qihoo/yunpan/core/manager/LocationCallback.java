/*
 * Receives the outcome of a location request: either one fix with coordinates and precision, or
 * one of three error codes.
 */
package com.qihoo.yunpan.core.manager;

public interface LocationCallback {

    void onLocation(double xc, double yc, float precision);

    void onError(int errorCode);

    public static final int ERROR_TIMEOUT = 1;
    public static final int ERROR_NO_PERMISSION = 2;
    public static final int ERROR_NO_LOCATION = 3;
}
