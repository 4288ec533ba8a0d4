/*
 * Location callback that, on a fix, sends the coordinates to the server through
 * AlbumCloudManager.setLocation with a SetLocationAction, reporting to the caller's callback.
 * onError is empty, so a failed fix never reaches the callback from here.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.api2.SetLocationAction;
import com.qihoo.yunpan.core.manager.LocationCallback;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LocationRouteCallback implements LocationCallback {
    final AlbumCloudManager owner;

    final SimpleTaskCallback callback;

    LocationRouteCallback(AlbumCloudManager owner, SimpleTaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLocation(double xc, double yc, float precision) {
        AlbumCloudManager.setLocation(owner, callback, new SetLocationAction(xc, yc));
    }

    @Override
    public void onError(int errorCode) {

    }
}
