/*
 * Asks the server to create the remote file and return upload details for a hashed job, choosing
 * the API by doneBlocks and type. The reply's fields are copied onto the job itself, and that same
 * job is reported with 5005. A shutdown makes runStep return false, so run() ends in onError,
 * which reports 5006.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.api2.Api;
import com.qihoo.yunpan.core.api2.SyncApi;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;

public class CreateFileStep extends TransferTask {

    public CreateFileStep(UploadJob job, TransferContext manager) {
        super(job, manager);
    }

    @Override
    public boolean runStep() {
        boolean result = false;
        UploadJob req = createRemoteFile(item);

        if (req != null) {
            sendMessage(5005, req);
            result = true;
        }

        return result;
    }


    @Override
    public void onError(Throwable exception) {
        sendMessage(5006, CommonUtils.toArray(new Object[]{item, exception}));
    }


    private UploadJob createRemoteFile(UploadJob job) {
        UploadJob result = null;

        if (!isShutdown()) {
            // The request is signed over the user's qid, the job's md5 as fhash, its fpath and its
            // size, using the app secret.
            String signedParams = Api.signParams(Api.appendParams(null, "",
                    manager.getActivity().user.userCenterUser.qid, "fhash", job.md5, "fname",
                    job.fpath, "fsize", Long.toString(job.fsize)), DeviceInfo.appSecret);

            // doneBlocks 2 goes to SyncApi, with type 6 using createXiangceAndGetAddr; 0 goes to
            // UploadApi and 3 to CloudApi.
            if (job.doneBlocks == 2) {
                if (job.type == 6) {
                    result = SyncApi.createXiangceAndGetAddr(job.gid, job.fpath,
                            Long.toString(job.fsize), job.modifiedTime, job.serverModifiedTime,
                            job.md5, signedParams, manager.getActivity().user, this);
                } else {
                    result = SyncApi.getUploadAddr(job.gid, job.fpath,
                            Long.toString(job.fsize), job.modifiedTime, job.serverModifiedTime,
                            job.md5, signedParams, manager.getActivity().user, this);
                }

            } else if (job.doneBlocks == 0) {
                result = UploadApi.getUploadAddress(job.fpath, Long.toString(job.fsize),
                        job.modifiedTime, job.serverModifiedTime, "0", job.md5, signedParams,
                        "1", manager.getActivity().user, this);

            } else if (job.doneBlocks == 3) {
                result = CloudApi.getUploadAddr(job.fpath, Long.toString(job.fsize),
                        job.modifiedTime, job.serverModifiedTime, "0", job.md5, signedParams,
                        "1", manager.getActivity().user, this);
            }

            // Only these seven fields come from the reply; returning the original job keeps its
            // local state, such as blocks and localFile, for the later steps.
            job.autoCommit = result.autoCommit;
            job.fileHash = result.fileHash;
            job.cloudInfo = result.cloudInfo;
            job.serverId = result.serverId;
            job.node = result.node;
            job.fastUpload = result.fastUpload;
            job.parentNid = result.parentNid;

            result = job;
        }

        return result;
    }

}
