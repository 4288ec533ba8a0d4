/*
 * Applies a received fix on the main thread: it stores the values and time into LocationProvider
 * and then tells the callback, unless the request already finished.
 */
package com.qihoo.yunpan.core.manager;

import com.amap.api.location.AMapLocation;

class LocationUpdateRunnable implements Runnable {

    final LocationResultListener owner;

    final AMapLocation location;

    LocationUpdateRunnable(LocationResultListener locationresultlistener,
            AMapLocation amaplocation) {
        owner = locationresultlistener;
        location = amaplocation;
    }

    public void run() {
        // The shared completed flag stops a fix arriving after the timeout from reaching the
        // callback. A null callback skips the cache update as well.
        if (owner.callback != null
                && !owner.completed[0]) {
            owner.owner.latitude = location.getLongitude();
            owner.owner.longitude = location.getLatitude();
            owner.owner.accuracy = location.getAccuracy();
            owner.owner.lastFixTime = System.currentTimeMillis();
            owner.callback.onLocation(location.getLongitude(), location.getLatitude(),
                    location.getAccuracy());
            // Set after the callback, so a later timeout or error for the same request stays
            // silent.
            owner.completed[0] = true;
        }
    }
}
