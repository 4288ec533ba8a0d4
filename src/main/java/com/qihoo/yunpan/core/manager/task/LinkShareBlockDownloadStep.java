/*
 * Downloads one block of a shared-link transfer job and writes it into the job's local file at the
 * block's offset. runStep prepares the file under a lock on the job, resolves missing download
 * details for CompactTaskBean jobs, fetches the block, checks its length, writes it unless the
 * step is shut down, and sends message 2001 with the job and the block. The step is its own
 * ProgressListener, so progress goes into block.doneSize, and onError sends 2101 and sets doneSize
 * back to 0.
 */
package com.qihoo.yunpan.core.manager.task;

import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.ProgressListener;
import com.qihoo.yunpan.core.api2.ShareLinkApi;
import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;

public class LinkShareBlockDownloadStep extends BaseStep implements ProgressListener {
    private TransferBlock block;
    private TransferDao jobDao;

    public LinkShareBlockDownloadStep(TransferJob job, TransferBlock block, TransferContext manager, TransferDao jobDao) {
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
        // Overwrites doneSize with done and ignores total.
        block.doneSize = done;
    }

    @Override
    public boolean runStep() {
        // Locking on the job makes steps that share one job run prepareLocalFile one at a time.
        synchronized (job) {
            BlockPlanStep.prepareLocalFile(job, manager.getActivity(), jobDao);
        }
        Logger.infoThread("transf", "Start downloading block: " + block, true);
        try {

            if (job instanceof CompactTaskBean) {
                CompactTaskBean compact = (CompactTaskBean) job;
                if (TextUtils.isEmpty(compact.downloadKey) || TextUtils.isEmpty(compact.downloadUrl)
                        || TextUtils.isEmpty(compact.downloadToken)) {
                    // The job reference is replaced by the resolved one, and the download and
                    // write below use it.
                    job = ShareLinkApi.resolveDownloadItem(job, this);
                }
            }

            byte[] data = ShareLinkApi.downloadChunk(block, job, this);
            Logger.infoThread("transf", "Finished downloading block: " + block, true);
            // For example, block.size 4096 with 4000 bytes returned throws, and the catch below
            // handles it like any other failure.
            if (data == null || data.length != block.size) {
                throw new ApiException("Download block failed, server returned data size does not match expected size. Expected: "
                        + block.size
                        + ", Actual:"
                        + (data == null ? "null" : data.length));
            }
            if (!isShutdown()) {
                job.client.writeAt(data, block.offset);
            }
        } catch (Throwable exception) {
            Logger.logWithThread("transf", "Download block error: " + block + ". Job already failed "
                    + job.errorCount + " times. " + job.toString(), exception, true);
            // If checkException returns instead of throwing, control falls through to the 2001
            // message below.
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
