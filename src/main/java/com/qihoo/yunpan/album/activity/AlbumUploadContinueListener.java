/*
 * Runs after the traffic prompt on the upload screen. Continuing collects each photo item's path,
 * submits them as one file job for the activity's album and finishes the activity. Cancelling does
 * nothing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;
import java.util.List;

class AlbumUploadContinueListener implements TrafficCallback {
    final AlbumUploadActivity activity;
    final List photos;

    AlbumUploadContinueListener(AlbumUploadActivity activity, List photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void onContinue() {
        ArrayList<String> uploadPhotos = new ArrayList<String>();
        // Each element is cast to PhotoItem, so the list must hold only those.
        for (Object tmp : photos) {
            PhotoItem item = (PhotoItem) tmp;
            uploadPhotos.add(item.path);
        }
        GlobalManager.getInstance().getAlbumManager().submitFileJob(uploadPhotos, activity.album);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // do nothing;
    }
}
