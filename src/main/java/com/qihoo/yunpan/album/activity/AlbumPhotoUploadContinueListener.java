/*
 * Runs after the traffic prompt on the photo upload screen. Continuing turns the chosen photo
 * items into their file paths, submits them as one file job for the activity's album, and finishes
 * through the activity's upload success path. Cancelling does nothing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;
import java.util.List;

class AlbumPhotoUploadContinueListener implements TrafficCallback {
    final AlbumPhotoUploadActivity activity;
    final List photos;

    AlbumPhotoUploadContinueListener(AlbumPhotoUploadActivity activity, List photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void onContinue() {
        ArrayList<String> uploadPhotos = new ArrayList<String>();
        // Every element is cast to PhotoItem, so the list must hold only those.
        for (Object tmp : photos) {
            PhotoItem item = (PhotoItem) tmp;
            uploadPhotos.add(item.path);
        }
        GlobalManager.getInstance().getAlbumManager().submitFileJob(uploadPhotos, activity.album);
        activity.finishWithUploadSuccess();
    }

    @Override
    public void onCancel() {
        // do nothing;
    }
}
