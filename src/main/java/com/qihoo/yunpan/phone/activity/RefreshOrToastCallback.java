/*
 * On success, sends the activity's refreshTarget through the safe box manager and closes the
 * single-file screen. On failure it only shows an operation-failed toast, so the screen stays open
 * for another attempt.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpannew.R;

import java.util.List;

class RefreshOrToastCallback extends EmptyNodeListCallback {
    final DownloadSingleFileActivity activity;

    RefreshOrToastCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        this.activity.manager.getSafeBoxManager().dispatch(327680005, new Object[]{this.activity.refreshTarget});
        this.activity.finish();
    }

    @Override
    public void onFailure() {
        CommonUtils.showToastRes(this.activity, R.string.p1_operation_failed);
    }
}
