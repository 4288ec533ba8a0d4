/*
 * A GPS status listener whose handler does nothing. LocationProvider registers one and removes it
 * at once to probe location permissions.
 */
package com.qihoo.yunpan.core.manager;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener {

    final LocationProvider owner;

    GpsStatusListener(LocationProvider locationprovider) {
        owner = locationprovider;
    }

    public void onGpsStatusChanged(int i) {}
}
