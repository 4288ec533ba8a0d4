/*
 * Continue handler for DownloadTask's traffic warning: it queues all of the task's nodes into the
 * cloud album directory with type 4, then reports success with a null result.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.ArrayList;

class DownloadContinueListener implements TrafficCallback {

    DownloadContinueListener(DownloadTask task) {
        this.owner = task;
    }

    /**
     * 操作对象
     */
    final DownloadTask owner;

    @Override
    public void onContinue() {
        // The fresh ArrayList keeps the queued list separate from the task's own list object.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.addAll(owner.nodes);
        owner.mGlobalManager.getDownloadManager().queueNodes(nodes, FilePaths.cloudAlbumDir, 4);
        owner.onSuccess(null);
    }

    @Override
    public void onCancel() {}

}
