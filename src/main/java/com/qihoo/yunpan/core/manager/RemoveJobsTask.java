/*
 * Cancels a batch of transfer jobs: each id in primaryIds is cancelled through the global download
 * manager, then each id in secondaryIds through the upload disk. TransferManager.scheduleRemoval
 * builds it from collected download and upload ids and hands it to the low-priority executor.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

/**
 * RemoveJobsTask - removes the given jobs from the download and upload disks.
 */
class RemoveJobsTask implements Runnable {

    final TransferManager owner;
    final ArrayList       primaryIds;
    final ArrayList       secondaryIds;

    RemoveJobsTask(TransferManager owner, ArrayList primaryIds,
            ArrayList secondaryIds) {
        this.owner = owner;
        this.primaryIds = primaryIds;
        this.secondaryIds = secondaryIds;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The raw lists are cast to ArrayList<Long>, so a non-Long element throws
        // ClassCastException here and stops the remaining cancels.
        for (Long primary: (ArrayList<Long>) primaryIds) {
            GlobalManager.getInstance().getDownloadManager().cancel(primary.longValue());
        }
        for (Long secondary: (ArrayList<Long>) secondaryIds) {
            GlobalManager.getInstance().getUploadDisk().cancel(secondary.longValue());
        }
    }
}
