/*
 * Uploads one block of an upload job. It reads the block's bytes from the local file, encrypted or
 * raw depending on AppConfig.sdkCompatFlag, and posts them with the block's token, hash, index,
 * offset and size. Progress callbacks keep block.uploadedBytes current. Success reports 5012,
 * while onError resets uploadedBytes to zero and reports 5013.
 */
package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api2.ProgressListener;
import com.qihoo.yunpan.core.api2.UploadApi;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileEncryptor;
import com.qihoo.yunpan.core.util.Logger;

import org.apache.http.entity.ContentType;

import java.io.IOException;

public class UploadBlockStep extends TransferTask implements ProgressListener {
    private UploadBlock block;

    public UploadBlockStep(UploadJob job, UploadBlock block, TransferContext manager) {
        super(job, manager);
        this.block = block;
    }

    @Override
    public boolean runStep() {
        boolean result = false;

        try {
            boolean success = uploadBlock(item, block);

            // A false result means the step was shut down; run() then calls onError(null).
            if (!success) {
                return result;
            }
        } catch (Throwable exception) {
            ErrorHandler.checkException(exception, true);
        }

        sendMessage(5012, CommonUtils.toArray(new Object[]{item, block}));

        return true;
    }


    @Override
    public void onError(Throwable exception) {
        block.uploadedBytes = 0;
        sendMessage(5013, CommonUtils.toArray(new Object[]{item, block, exception}));
    }

    private boolean uploadBlock(UploadJob job, UploadBlock block) throws IOException {
        if (isShutdown()) {
            return false;
        }

        UploadPart task = new UploadPart();
        FileEncryptor reader = new FileEncryptor(job.localFile, block.offset, block.size);

        // Flag "1" reads encrypted bytes; the check below rejects only data shorter than
        // block.size, so an encrypted payload may be larger.
        if (AppConfig.sdkCompatFlag.equals("1")) {
            task.data = reader.readEncrypted();
        } else {
            task.data = reader.readRaw();
        }

        if (task.data.length < block.size) {
            throw new RuntimeException("Error: not expected size. Expected " + block.size + ", actual+aes: "
                    + task.data.length);
        }

        task.fileName = "file";
        task.contentType = ContentType.DEFAULT_BINARY;
        task.charset = "";

        // begin upload block
        Logger.infoThread("transf", "Start uploading block: " + block, true);
        try {
            // block.token comes from CommitBlocksStep, and block.localPath holds the block hash
            // from HashStep.
            UploadApi.uploadBlock(job.parentNid, job.cloudInfo, block.token, block.localPath,
                    block.index, block.offset, block.size, AppConfig.sdkCompatFlag, task,
                    manager.getActivity().user, this);
            Logger.infoThread("transf", "Finished uploading block: " + block, true);
        } catch (Throwable exception) {
            // Logged with the job's error count and rethrown, so the failure leaves this method
            // instead of returning true.
            Logger.infoThread("transf", "Upload block error: " + block
                    + ". Job already failed " + item.errorCount + " times. " + item.toString(), true);
            throw exception;
        }
        return true;
    }


    @Override
    public ProgressListener getProgressListener() {
        return this;
    }

    @Override
    public void onProgress(long done, long total) {
        block.uploadedBytes = done;
    }

}
