/*
 * On success, dispatches a node-manager event, leaves action mode, shows the returned nodes in the
 * current view mode and then reloads the controller. A failure does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileListRefreshAndNotifyCallback extends EmptyNodeListCallback {
    final FileCategoryListFragment fragment;

    FileListRefreshAndNotifyCallback(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSuccess(List<FileNode> result) {
        // 发送刷新通知
        GlobalManager.getInstance().getNodeManager().dispatch(65798148, new Object[0]);
        fragment.setInActionMode(false);
        fragment.listAdapter.setItems(result, fragment.listAdapter.getViewMode());
        // The reload comes after the result is already on screen, so the list shows the returned
        // nodes first and is then fetched again.
        fragment.listController.reload();
    }

    @Override
    public void onFailure() {
    }
}
