/*
 * Commits a finished upload with the job's parentNid, cloudInfo and extraInfo, the last of which
 * CommitBlocksStep copies from the server reply. It then stores the returned remoteName and
 * parentId2 on the job and reports 5015, while errors report 5016.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;

public class FinishUploadStep extends TransferTask {
    public FinishUploadStep(UploadJob job, TransferContext manager) {
        super(job, manager);
    }

    @Override
    public boolean runStep() {
        UploadJob item = this.item;
        UploadJob data = UploadApi.commitUpload(item.parentNid, item.cloudInfo, item.extraInfo,
                "1", manager.getActivity().user, this);
        item.remoteName = data.remoteName;
        item.parentId2 = data.parentId2;
        sendMessage(5015, this.item);
        return true;
    }


    @Override
    public void onError(Throwable exception) {
        sendMessage(5016, CommonUtils.toArray(new Object[]{item, exception}));
    }

}
