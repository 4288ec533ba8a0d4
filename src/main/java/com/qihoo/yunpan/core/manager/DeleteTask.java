/*
 * Cancels each job id in the list in order, through the DownloadManager obtained from AppHub.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

class DeleteTask implements Runnable {
    final DownloadManager owner;
    final ArrayList ids;

    DeleteTask(DownloadManager owner, ArrayList arrayList) {
        this.owner = owner;
        this.ids = arrayList;
    }

    @Override
    public void run() {
        // The list is cast unchecked, so an element that is not a Long throws ClassCastException.
        for (Long jobId : (ArrayList<Long>) this.ids) {
            AppHub.getInstance().getDownloadManager().cancelJob(jobId.longValue());
        }
    }
}
