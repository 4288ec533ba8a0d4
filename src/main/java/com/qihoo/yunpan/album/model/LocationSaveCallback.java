/*
 * Location callback that, on a fix, asks AlbumCloudManager.loadNearby to load results around the
 * coordinates with a NearAlbumTask, passing on the callback and refresh flag. onError is empty, so
 * a failed fix never reaches the callback from here.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.api2.NearAlbumTask;
import com.qihoo.yunpan.core.manager.LocationCallback;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class LocationSaveCallback implements LocationCallback {
    final AlbumCloudManager owner;

    final SimpleTaskCallback callback;

    final Boolean refresh;

    LocationSaveCallback(AlbumCloudManager owner, SimpleTaskCallback callback, Boolean refresh) {
        this.owner = owner;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void onLocation(double xc, double yc, float precision) {
        // precision is ignored; the third NearAlbumTask argument is fixed at 15.
        AlbumCloudManager.loadNearby(owner, callback, new NearAlbumTask(xc, yc, 15L), refresh);
    }

    @Override
    public void onError(int errorCode) {

    }
}
