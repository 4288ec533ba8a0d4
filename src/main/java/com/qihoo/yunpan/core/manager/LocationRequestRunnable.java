/*
 * Starts location updates on the thread that runs it, passing the stored listener to the client.
 * LocationProvider posts it to the main-thread handler right after scheduling the timeout.
 */
package com.qihoo.yunpan.core.manager;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

class LocationRequestRunnable implements Runnable {

    final LocationProvider owner;

    final LocationManagerProxy client;
    final AMapLocationListener listener;

    LocationRequestRunnable(LocationProvider locationprovider, LocationManagerProxy locationClient,
            AMapLocationListener locationListener) {
        owner = locationprovider;
        client = locationClient;
        listener = locationListener;
    }

    public void run() {
        client.a("", 5000L, 10F, listener);
    }
}
