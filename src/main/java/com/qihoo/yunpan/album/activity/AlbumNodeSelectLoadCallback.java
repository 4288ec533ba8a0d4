/*
 * Completes a node list load for the selection screen. Either outcome stops the pull-to-refresh
 * spinner: success hands the nodes to the adapter, and failure shows the manager's error message
 * as a toast. Nothing is touched once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class AlbumNodeSelectLoadCallback implements SimpleTaskCallback {
    final AlbumNodeSelectActivity activity;
    AlbumNodeSelectLoadCallback(AlbumNodeSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object taskFinished(Object msg) {
        if (!activity.isFinishing()) {
            activity.refreshListView.onRefreshComplete();
            // A null payload just ends the refresh and keeps the adapter's current list.
            if (msg != null) {
                ArrayList<FileNode> nodes = (ArrayList<FileNode>) msg;
                // A placeholder node with nid "-1" is inserted at index 0, so it becomes the
                // adapter's first row and every loaded node moves down one position; the received
                // list itself is modified.
                FileNode rootFolder = new FileNode();
                rootFolder.nid = "-1";
                nodes.add(0, rootFolder);
                activity.nodeAdapter.setNodes(nodes);
            }
        }
        return null;
    }
    @Override
    public Object taskFailed(Object msg) {
        if (!activity.isFinishing()) {
            activity.refreshListView.onRefreshComplete();
            String errMessage = GlobalManager.getInstance().getAlbumManager().getErrorMessage(msg);
            CommonUtils.showToast(activity, errMessage);
        }
        return null;
    }
}
