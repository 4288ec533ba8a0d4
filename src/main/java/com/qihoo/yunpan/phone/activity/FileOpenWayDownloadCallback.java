package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

/**
 * Opens the recommended app's page once the traffic warning is accepted.
 */
class FileOpenWayDownloadCallback implements TrafficCallback {
    final FileOpenWayActivity activity;
    final OpenWayOption item;

    FileOpenWayDownloadCallback(FileOpenWayActivity activity, OpenWayOption item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onContinue() {
        activity.launchItem(item);
    }

    @Override
    public void onCancel() {
    }
}
