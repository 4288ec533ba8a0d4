/*
 * Adds upload jobs, first cancelling stored jobs that share a path with an incoming one. It loads
 * the stored jobs under pathPrefix as a map keyed by path, collects each stored job whose path
 * matches an incoming job's fpath, cancels those by stored id, then adds every incoming job. The
 * time the whole step takes is logged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 替换重复的上传任务（删除目录下同名任务，添加现在的任务）
 *
 */
class ReplaceDuplicateUploadTask implements Runnable {
    final UploadWorker owner;
    final ArrayList jobs;
    final String pathPrefix;

    ReplaceDuplicateUploadTask(UploadWorker uploader, ArrayList tasks, String path) {
        owner = uploader;
        jobs = tasks;
        pathPrefix = path;
    }

    @Override
    public void run() {
        Logger.logFromThread("uploaderf", "upload task: (add) file_count=" + jobs.size());
        Logger.startTimer("uploader-replace-dup");
        ArrayList<UploadJob> repeatJobList = new ArrayList<>();
        HashMap<String, UploadJob> currentFileMap = owner.jobDao.mapByPathPrefix(owner.app.dataStore.getDatabase(), pathPrefix);
        for (UploadJob job : (ArrayList<UploadJob>) jobs) {
            String jobPath = job.fpath;
            // If two incoming jobs share a path, the same stored job is collected twice, and its
            // id is cancelled twice.
            if (currentFileMap.containsKey(jobPath)) {
                repeatJobList.add(currentFileMap.get(jobPath));
            }
        }

        for (UploadJob job : repeatJobList) {
            UploadJob oldJob = currentFileMap.get(job.fpath);
            owner.cancel(oldJob.id);
        }
        // The full incoming list is added, including jobs that matched stored ones; the cancels
        // are issued before this call.
        owner.addJobs(jobs);
        Logger.d("uploaderd", "doAddUploadJobReplaceOld cost : " + Logger.stopTimer("uploader-replace-dup"));
    }
}
