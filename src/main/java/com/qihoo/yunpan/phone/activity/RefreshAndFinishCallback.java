/*
 * On success, dispatches an event carrying the activity's refreshTarget through the safe box
 * manager and then closes the single-file screen. The dispatch is sent before finish is called.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class RefreshAndFinishCallback extends EmptyNodeListCallback {
    final DownloadSingleFileActivity activity;

    RefreshAndFinishCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        this.activity.manager.getSafeBoxManager().dispatch(327680005, new Object[]{this.activity.refreshTarget});
        this.activity.finish();
    }
}
