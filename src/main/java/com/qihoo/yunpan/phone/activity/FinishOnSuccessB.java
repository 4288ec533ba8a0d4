/*
 * Closes the single-file download screen on success and ignores the returned node list. Every
 * other outcome follows the inherited EmptyNodeListCallback behaviour.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FinishOnSuccessB extends EmptyNodeListCallback {
    final DownloadSingleFileActivity activity;

    FinishOnSuccessB(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        this.activity.finish();
    }
}
