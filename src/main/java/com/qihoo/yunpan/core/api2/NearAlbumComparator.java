package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;

import java.util.Comparator;

/** Orders albums by their distance from the place the search was made, nearest first. */
class NearAlbumComparator implements Comparator<AlbumInfo> {

    private final NearAlbumTask task;

    NearAlbumComparator(NearAlbumTask task) {
        this.task = task;
    }

    private double distance(AlbumInfo a) {
        double dLat = a.latitude - task.latitude;
        // A degree of longitude shrinks toward the poles; scaling by cos(latitude) keeps both axes
        // in about the same units. E.g. at 60° latitude a degree east counts half as much as a
        // degree north.
        double dLng = (a.longitude - task.longitude) * Math.cos(Math.toRadians(task.latitude));
        // Squared, not rooted: the order comes out the same, which is all compare needs.
        return dLat * dLat + dLng * dLng;
    }

    @Override
    public int compare(AlbumInfo a, AlbumInfo b) {
        return Double.compare(distance(a), distance(b));
    }
}
