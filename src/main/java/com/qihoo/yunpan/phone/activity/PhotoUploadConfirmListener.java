/*
 * Confirmation callback for a traffic prompt on the photo upload screen. Continuing queues the
 * chosen photos through DownloadHelper with the activity's path, then calls
 * finishWithUploadSuccess. Cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.DownloadHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class PhotoUploadConfirmListener implements TrafficCallback {
    final FilePhotoUploadActivity activity;
    final List list;

    PhotoUploadConfirmListener(final FilePhotoUploadActivity parent, List photos) {
        this.activity = parent;
        this.list = photos;
    }

    @Override
    public void onContinue() {
        DownloadHelper.enqueueDownload(this.list, this.activity.path, this.activity.path, false, 0);
        this.activity.finishWithUploadSuccess();
    }

    @Override
    public void onCancel() {
    }
}
