/*
 * Location callback that, once a fix arrives, asks AlbumCloudManager.loadNearby to load results
 * around those coordinates with a NearListRequest, passing on the caller's callback and refresh
 * flag. onError is empty, so a failed fix never reaches the callback from here.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.api2.NearListRequest;
import com.qihoo.yunpan.core.manager.LocationCallback;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LocationFinishCallback implements LocationCallback {
    final AlbumCloudManager owner;

    final SimpleTaskCallback callback;

    final Boolean refresh;

    LocationFinishCallback(AlbumCloudManager owner, SimpleTaskCallback callback, Boolean refresh) {
        this.owner = owner;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void onLocation(double xc, double yc, float precision) {
        // precision is ignored; only the coordinates and a fixed third argument of 2 build the
        // request.
        AlbumCloudManager.loadNearby(owner, callback, new NearListRequest(xc, yc, 2L), refresh);
    }

    @Override
    public void onError(int errorCode) {

    }
}
