/*
 * On success, stores the returned node on the single-file screen and redraws its views from it. It
 * then dispatches the refreshTarget through the safe box manager and leaves the screen open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;

class SingleFileCallback extends EmptyNodeCallback {
    final DownloadSingleFileActivity activity;

    SingleFileCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FileNode node) {
        this.activity.node = node;
        this.activity.refreshViews();
        this.activity.manager.getSafeBoxManager().dispatch(327680005, new Object[]{this.activity.refreshTarget});
    }
}
