/*
 * Receives results from the AMap client for one request. A null location reports ERROR_NO_LOCATION
 * at most once. A real fix stops updates, and the cached values and the callback are then updated
 * on the main thread.
 */
package com.qihoo.yunpan.core.manager;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

class LocationResultListener implements AMapLocationListener {

    final LocationProvider owner;

    final LocationCallback callback;
    final boolean completed[];
    final LocationManagerProxy client;

    LocationResultListener(LocationProvider locationprovider,
            LocationCallback locationcallback, boolean aflag[], LocationManagerProxy locationClient) {
        owner = locationprovider;
        callback = locationcallback;
        completed = aflag;
        client = locationClient;
    }

    /**
     * The Location-based callbacks are empty. Only the AMapLocation overload below acts.
     */
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    public void onProviderEnabled(String s) {}

    public void onProviderDisabled(String s) {}

    public void onLocationChanged(Location location) {}

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            // The completed flag, shared with the timeout task, keeps this error from firing after
            // a timeout or a fix has already been reported.
            if (callback != null && !completed[0]) {
                callback.onError(LocationCallback.ERROR_NO_LOCATION);
                completed[0] = true;
            }
        } else {
            // Unregistering first means later fixes do not reach this listener.
            client.removeUpdates(this);
            client.c();
            // The update is posted to the main handler, so it runs on the same thread as the
            // timeout task.
            Runnable runnable = new LocationUpdateRunnable(this, location);
            owner.mainHandler.post(runnable);
        }
    }
}
