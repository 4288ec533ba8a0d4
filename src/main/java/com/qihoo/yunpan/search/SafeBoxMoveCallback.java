/*
 * After nodes are moved to the safe box successfully, dispatches an event with no arguments
 * through the node manager and then sets the activity's mode to 0.
 */
package com.qihoo.yunpan.search;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.AppHub;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 移动到保险箱的回调函数
 */
class SafeBoxMoveCallback extends EmptyNodeListCallback {
    final SearchFilesActivityHelper helper;

    SafeBoxMoveCallback(final SearchFilesActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(List<FileNode> response) {
        // The dispatch happens before the mode changes.
        AppHub.getInstance().getNodeManager().dispatch(65798148, new Object[0]);

        helper.activity.setMode(0);
    }
}
