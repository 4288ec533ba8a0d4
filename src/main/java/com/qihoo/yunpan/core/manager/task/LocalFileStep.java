/*
 * Fetches download information for a job from one of four APIs, then the server's block list,
 * prepares the local file under the job lock and reports 2000. A null answer from the chosen API
 * makes runStep return false, and run() then calls onError, which reports 2100. prepareLocalFile
 * is static so BlockDownloadStep can call it before writing a block.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.api2.DownloadApi;
import com.qihoo.yunpan.core.api2.GroupApi;
import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.api2.SyncApi;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.LocalRandomAccessFile;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;

public class LocalFileStep extends BaseStep {
    private TransferDao jobDao;

    public LocalFileStep(TransferJob job, TransferContext manager, TransferDao jobDao) {
        super(job, manager);
        this.jobDao = jobDao;
    }

    @Override
    public boolean runStep() {
        // The API is chosen in order: doneBlocks 4 uses SyncApi, 5 uses CloudApi, otherwise a
        // non-null gid uses GroupApi and anything else DownloadApi.
        Object downloadInfo = job.doneBlocks == 4 ? SyncApi.getDownloadAddr(job, manager.getActivity().user, this)
                : job.doneBlocks == 5 ? CloudApi.getDownloadInfoByNid(job, manager.getActivity().user, this)
                : job.gid != null ? GroupApi.getDownloadInfo(job, manager.getActivity().user, this) : DownloadApi.getDownloadInfo(job, manager.getActivity().user, this);

        if (downloadInfo != null) {
            // Blocks and a local file are set up only for a positive size; an empty file still
            // reports success.
            if (job.fsize > 0) {
                job.blocks = DownloadApi.getBlockInfos(job, manager.getActivity().user, this);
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
     * No-op when the job already failed fatally or job.client is set, so only the first caller
     * opens the file; callers hold the job's lock around it. A missing file is created at fsize so
     * writes at any block offset fall inside it.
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
