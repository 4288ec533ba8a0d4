package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.manager.LocationCallback;

/**
 * When a position arrives, updates the given album's coordinates. Errors are ignored.
 */
class LocationUpdater implements LocationCallback {
    final AlbumCloudManager owner;

    final AlbumInfo callback;

    LocationUpdater(AlbumCloudManager owner, AlbumInfo callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLocation(double xc, double yc, float precision) {
        owner.editAlbumLocation(null, callback, xc, yc);
    }

    @Override
    public void onError(int errorCode) {

    }
}
