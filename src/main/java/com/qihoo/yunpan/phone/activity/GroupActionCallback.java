/*
 * Save-complete listener for the single-file download screen. Its onSaved does nothing, so a
 * finished save leaves the screen unchanged.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.group.activity.SaveCompleteListener;

class GroupActionCallback implements SaveCompleteListener {
    final DownloadSingleFileActivity activity;

    GroupActionCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved() {
    }
}
