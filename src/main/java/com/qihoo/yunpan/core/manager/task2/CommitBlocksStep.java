/*
 * Sends the hashed upload job, serialized as JSON, to the server and merges the server's per-block
 * answer back into the job's blocks, then reports 5010. A shutdown before or after the request
 * makes runStep return false, so run() ends in onError, which reports 5011 with the item.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.manager.job.TransferContext;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.ContentType;
import org.json.JSONException;

public class CommitBlocksStep extends TransferTask {
    public CommitBlocksStep(UploadJob job, TransferContext manager) {
        super(job, manager);
    }

    @Override
    public boolean runStep() throws JSONException {
        boolean result = false;
        UploadJob job = syncBlocks(item);

        if (job != null) {
            sendMessage(5010, job);
            result = true;
        }

        return result;
    }


    @Override
    public void onError(Throwable exception) {
        sendMessage(5011, item, exception);
    }


    private UploadJob syncBlocks(UploadJob job) throws JSONException {
        if (isShutdown()) {
            return null;
        }

        UploadPart task = new UploadPart();
        task.data = job.toJson().getBytes();
        task.charset = "";
        task.fileName = "file";
        task.contentType = ContentType.APPLICATION_JSON;

        // job serialized, now make request
        UploadJob serverData = UploadApi.requestUpload(job.parentNid, job.cloudInfo,
                job.fpath, Long.toString(job.fsize), job.modifiedTime,
                job.serverModifiedTime, "0", job.md5, job.fileHash, task,
                manager.getActivity().user, this);

        // Checked again after the network call, so a job stopped in the meantime is not updated.
        if (isShutdown()) {
            return null;
        }

        // update server blocks to job
        job.extraInfo = serverData.extraInfo;
        // Server blocks are keyed by index; if the server repeats an index, the later entry wins.
        // Each local block then takes found, url and token from the server block with the same
        // index, and UploadBlockStep sends that token.
        HashMap<Integer, UploadBlock> serverBlocks = new HashMap<Integer, UploadBlock>();
        for (UploadBlock block : (ArrayList<UploadBlock>) serverData.blocks) {
            serverBlocks.put(block.index, block);
        }

        for (UploadBlock block : (ArrayList<UploadBlock>) job.blocks) {
            UploadBlock serverBlock = serverBlocks.get(block.index);
            if (serverBlock == null) {
                // In test mode a local block with no server match fails at once with a clear
                // message.
                if (AppConfig.isTestMode) {
                    throw new RuntimeException("Error:server block can not be null here");
                }
            }
            block.found = serverBlock.found;
            block.url = serverBlock.url;
            block.token = serverBlock.token;
        }
        return job;
    }

}
