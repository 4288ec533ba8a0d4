/*
 * Registers an uploaded item as a remote file under item.parentId2 and reports the resulting
 * FileNode. runStep chooses the API by item.doneBlocks, always sends message 5020 with the item
 * and node, and returns true. Errors become message 5021 with the item and the throwable.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.api2.SyncApi;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;

public class LinkFetchTask extends TransferTask {

    public LinkFetchTask(UploadJob item, TransferContext context) {
        super(item, context);
    }

    @Override
    public boolean runStep() {
        FileNode file;
        // doneBlocks 2 uses SyncApi.addPhotoFile with the item's gid, 3 uses CloudApi.addFile, and
        // any other value falls to UploadApi.addSyncFile.
        if (item.doneBlocks == 2) {
            file = SyncApi.addPhotoFile(item.remoteName, item.parentId2, manager.getActivity().user, item.gid, this);
            sendMessage(5020, CommonUtils.toArgs(new Object[]{item, file}));
        } else if (item.doneBlocks == 3) {
            file = CloudApi.addFile(item.remoteName, item.parentId2, manager.getActivity().user, "1", this);
            sendMessage(5020, CommonUtils.toArgs(new Object[]{item, file}));
        } else {
            file = UploadApi.addSyncFile(item.remoteName, item.parentId2, manager.getActivity().user, "1", this);
            sendMessage(5020, CommonUtils.toArgs(new Object[]{item, file}));
        }
        return true;
    }

    @Override
    public void onError(Throwable throwable) {
        sendMessage(5021, CommonUtils.toArgs(new Object[]{item, throwable}));
    }
}
