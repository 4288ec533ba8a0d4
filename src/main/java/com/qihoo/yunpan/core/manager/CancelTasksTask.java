/*
 * Cancels upload jobs by id, making one cancelJob call per id on the upload worker fetched from
 * GlobalManager.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

/**
 * 取消上传任务
 *
 */
class CancelTasksTask implements Runnable {
    final UploadWorker owner;
    final ArrayList ids;

    CancelTasksTask(UploadWorker worker, ArrayList list) {
        owner = worker;
        ids = list;
    }

    @Override
    public void run() {
        // ids is a raw list read as Long values and unboxed, so a null entry throws and the ids
        // after it are not cancelled.
        for (long job_id : (ArrayList<Long>) ids) {
            UploadWorker manager = GlobalManager.getInstance().getUploadDisk();
            manager.cancelJob(job_id);
        }
    }
}
