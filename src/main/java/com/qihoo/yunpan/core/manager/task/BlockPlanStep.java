/*
 * Plans a download that is resolved through ShareLinkApi: it cuts the file into fixed 512 KiB
 * blocks, prepares the local file under the job lock and reports 2000 with the job. If the item
 * cannot be resolved, runStep returns false and run() ends in onError, which reports 2100.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.api2.ShareLinkApi;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.LocalRandomAccessFile;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.ArrayList;

public class BlockPlanStep extends BaseStep {
    private TransferDao jobDao;
    public String url;
    public String name;
    public String path;

    public BlockPlanStep(TransferJob job, TransferContext manager, TransferDao jobDao) {
        super(job, manager);
        this.jobDao = jobDao;
    }

    @Override
    public boolean runStep() {
        TransferJob resolved = ShareLinkApi.resolveDownloadItem(job, this);
        if (resolved != null) {
            // A size of zero or less skips block planning and file creation but still reports
            // success.
            if (job.fsize > 0) {
                job.blocks = new ArrayList<TransferBlock>();
                long left = job.fsize;
                long offset = 0;

                int index = 0;
                // Example: fsize 1,200,000 gives blocks at offsets 0, 524288 and 1048576 with
                // sizes 524288, 524288 and 151424; the last is clipped by Math.min, and left then
                // drops below zero to end the loop.
                while (left > 0) {
                    TransferBlock block = new TransferBlock();
                    block.index = index;
                    block.offset = offset;
                    block.size = Math.min(524288L, left);
                    block.localPath = "";
                    block.checksum = "";
                    job.blocks.add(block);
                    offset += 524288L;
                    left -= 524288L;
                    index++;
                }

                synchronized (job) {
                    prepareLocalFile(job, manager.getActivity(), jobDao);
                }
            }
            sendMessage(2000, job);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onError(Throwable exception) {
        sendMessage(2100, job, exception);
    }

    /**
     * Opens job.client at most once per job: a fatal error or an existing client makes this a
     * no-op. It creates the cache directory if needed, stores the local path for the job id in the
     * database, then opens the file and, if it is new, sizes it to fsize so each block can later
     * be written at its own offset.
     */
    public static void prepareLocalFile(TransferJob job, AppComponents session, TransferDao jobDao) {
        if (job.hasFatalError()) {
            return;
        }

        if (job.client == null) {
            if (!session.cacheDir.isDirectory()) {
                session.cacheDir.mkdirs();
            }

            jobDao.updateLocalFile(job.id, job.localFile, session.dataStore.getDatabase());

            try {
                LocalRandomAccessFile client = new LocalRandomAccessFile(job.localFile);
                Logger.debug("downloader", "Use local file for job: " + job.toString() + ", local file path:"
                        + job.localFile);
                if (!client.exists()) {
                    Logger.debug("downloader", "File does not exist, create and set size to " + job.fsize);
                    client.resize(job.fsize);// set file to correct size
                }
                job.client = client;
            } catch (Throwable e) {
                ErrorHandler.checkException(e, true);
            }
        }
    }
}
