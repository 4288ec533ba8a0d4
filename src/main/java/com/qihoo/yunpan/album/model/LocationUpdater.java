/*
 * Location callback that, on a fix, writes the coordinates onto one album through
 * editAlbumLocation, passing null as its first argument; location errors are ignored.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.manager.LocationCallback;

class LocationUpdater implements LocationCallback {
    final AlbumCloudManager owner;

    final AlbumInfo album;

    LocationUpdater(AlbumCloudManager owner, AlbumInfo album) {
        this.owner = owner;
        this.album = album;
    }

    @Override
    public void onLocation(double xc, double yc, float precision) {
        owner.editAlbumLocation(null, album, xc, yc);
    }

    @Override
    public void onError(int errorCode) {

    }
}
