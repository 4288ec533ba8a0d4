/*
 * When the move into the box succeeds, this dispatches an event through the node manager, shows
 * the success toast and closes the single-file screen. onFailure is overridden with an empty body,
 * so a failed move shows nothing and the screen stays open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpannew.R;

import java.util.List;

class MoveToBoxCallback extends EmptyNodeListCallback {
    final DownloadSingleFileActivity activity;

    MoveToBoxCallback(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        this.activity.manager.getNodeManager().dispatch(65798148, new Object[0]);
        CommonUtils.showToastRes(this.activity, R.string.box_to_success);
        this.activity.finish();
    }

    @Override
    public void onFailure() {
    }
}
