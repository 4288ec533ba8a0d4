/*
 * When told to continue, submits the activity's pending upload file as a one-path job for its
 * album, then clears the pending file. Cancel leaves the pending file set.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;

class SelfAlbumUploadConfirmListener implements TrafficCallback {
    final SelfAlbumNodeActivity activity;

    SelfAlbumUploadConfirmListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        ArrayList<String> paths = new ArrayList<String>();
        // uploadFile must be non-null here, because its path is read directly.
        paths.add(activity.uploadFile.getPath());
        GlobalManager.getInstance().getAlbumManager().submitFileJob(paths, activity.album);
        activity.uploadFile = null;
    }

    @Override
    public void onCancel() {
    }
}
