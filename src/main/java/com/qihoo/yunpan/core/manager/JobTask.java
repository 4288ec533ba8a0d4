/*
 * Runs one UploadTask's doJob on whatever thread executes this Runnable, and discards its return
 * value.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.job.UploadTask;

/**
 * 任务工作
 */
class JobTask implements Runnable {
    final UploadWorker owner; //上传管理器
    final UploadTask task;

    JobTask(UploadWorker aTask, UploadTask aJob) {
        owner = aTask;
        task = aJob;
    }

    @Override
    public void run() {
        task.doJob();
    }
}
