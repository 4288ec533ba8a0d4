/*
 * Downloads one block of a file into the job's shared local file. runStep first makes sure the
 * local file exists, fetches the block's bytes, checks their length against block.size and writes
 * them at block.offset, then reports 2001 with the job and block. Progress callbacks keep
 * block.doneSize current, and onError resets it to zero before reporting 2101.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.api2.DownloadApi;
import com.qihoo.yunpan.core.api2.ProgressListener;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;

public class BlockDownloadStep extends BaseStep implements ProgressListener {
    private TransferBlock block;
    private TransferDao jobDao;

    public BlockDownloadStep(TransferJob job, TransferBlock block, TransferContext manager,
                             TransferDao jobDao) {
        super(job, manager);
        this.block = block;
        this.jobDao = jobDao;
    }

    @Override
    public ProgressListener getProgressListener() {
        return this;
    }

    @Override
    public void onProgress(long done, long total) {
        block.doneSize = done;
    }

    @Override
    public boolean runStep() {
        // Several block steps of one job may run at once; locking on the job keeps only one of
        // them creating job.client.
        synchronized (job) {
            LocalFileStep.prepareLocalFile(job, manager.getActivity(), jobDao);
        }
        Logger.infoThread("transf", "Start downloading block: " + block, true);
        try {
            byte[] data = DownloadApi.downloadBlock(block, job, manager.getActivity().user, this);
            Logger.infoThread("transf", "Finished downloading block: " + block, true);
            // A missing, short or long body becomes an ApiException, so it is handled by the catch
            // below like any other download failure.
            if (data == null || data.length != block.size) {
                throw new ApiException("Download block failed, server returned data size does not match expected size. Expected: "
                        + block.size
                        + ", Actual:"
                        + (data == null ? "null" : data.length));
            }
            // Once the job is stopped or has failed fatally, the bytes are dropped rather than
            // written.
            if (!isShutdown()) {
                job.client.writeAt(data, block.offset);
            }
        } catch (Throwable exception) {
            Logger.logWithThread("transf", "Download block error: " + block + ". Job already failed "
                    + job.errorCount + " times. " + job.toString(), exception, true);
            ErrorHandler.checkException(exception, true);
        }
        sendMessage(2001, new Object[]{job, block});
        return true;
    }

    @Override
    public void onError(Throwable exception) {
        sendMessage(2101, new Object[]{job, block, exception});
        block.doneSize = 0;
    }
}
