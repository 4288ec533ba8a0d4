/*
 * Runs after the traffic prompt on the upload screen. Continuing passes the chosen photos to the
 * fragment's upload, with a callback that submits the resulting folder job. It then finishes the
 * activity at once, without waiting for that result.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class AlbumUploadConfirmListener implements TrafficCallback {
    final AlbumUploadActivity activity;
    final LocalAlbumListUploadFragment fragment;
    final List photos;

    AlbumUploadConfirmListener(AlbumUploadActivity activity, LocalAlbumListUploadFragment fragment, List photos) {
        this.activity = activity;
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onContinue() {
        fragment.upload(photos, new AlbumUploadCallback(this));
        activity.finish();
    }

    @Override
    public void onCancel() {
        // do nothing
    }
}
