/*
 * Continue handler for DefaultDownloadOperation's traffic warning. It queues the owner's nodes
 * into the cloud album directory by the owner's type, then reports success with a null result.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class DefaultDownloadContinueCallback implements TrafficCallback {

    DefaultDownloadContinueCallback(DefaultDownloadOperation operation) {
        this.owner = operation;
    }

    /**
     * 操作对象
     */
    final DefaultDownloadOperation owner;

    @Override
    public void onContinue() {
        if (owner.type == 4) {
            GlobalManager.getInstance().getDownloadManager().queueNodes(owner.nodes, FilePaths.cloudAlbumDir, owner.type);
        } else if (owner.type == 3) {
            owner.mGlobalManager.getNodeManager().requestDownload(owner.nodes, FilePaths.cloudAlbumDir, owner.type, -1);
        }
        // Reached for every type, so a type other than 3 or 4 queues nothing and still reports
        // success.
        owner.onSuccess(null);
    }

    @Override
    public void onCancel() {}

}
