/*
 * Acts on the traffic warning. Continuing saves the activity's current node through the static
 * saveFileAction and then finishes the activity; cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class ContinueOrCancelCallback implements TrafficCallback {
    final DownloadSingleFileActivity activity;

    ContinueOrCancelCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        DownloadSingleFileActivity.saveFileAction(this.activity, this.activity.node);
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
