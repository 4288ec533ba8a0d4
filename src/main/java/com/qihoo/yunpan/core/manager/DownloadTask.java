/*
 * Runnable wrapper that builds a DownloadJob, registers it with trackJob, and runs its download on
 * the current thread.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

class DownloadTask implements Runnable {
    final DownloadManager owner;
    final int priority;
    final String savePath;
    final ArrayList items;
    final boolean overwrite;

    DownloadTask(DownloadManager owner, ArrayList list, boolean overwrite, String savePath, int priority) {
        this.owner = owner;
        this.items = list;
        this.overwrite = overwrite;
        this.savePath = savePath;
        this.priority = priority;
    }

    @Override
    public void run() {
        DownloadJob job = null;
        try {
            job = new DownloadJob(this.owner, this.items, this.overwrite, this.savePath, this.priority);
            this.owner.trackJob(job);
            job.download();
        } finally {
            if (job != null) {
                this.owner.finishJob(job);
            }
        }
    }
}
