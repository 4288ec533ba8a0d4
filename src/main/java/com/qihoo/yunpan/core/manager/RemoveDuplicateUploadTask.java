package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 去除重复的上传任务（跳过需要上传的任务里，已经存在数据库且在父目录下的任务）
 *
 */
class RemoveDuplicateUploadTask implements Runnable {
    final UploadWorker owner;
    final ArrayList jobs;
    final String pathPrefix; //任务父目录

    RemoveDuplicateUploadTask(UploadWorker worker, ArrayList list, String prefix) {
        owner = worker;
        jobs = list;
        pathPrefix = prefix;
    }

    @Override
    public void run() {
        Logger.logFromThread("uploaderf", "upload task: (add) file_count=" + jobs.size());
        Logger.startTimer("uploader-remove-dup");
        ArrayList<UploadJob> addJobList = new ArrayList<>();
        ArrayList<UploadJob> repeatJobList = new ArrayList<>();
        // Existing jobs under the prefix, keyed by file path, are read once to avoid a lookup per
        // new job.
        HashMap<String, UploadJob> currentFileMap = owner.jobDao.mapByPathPrefix(owner.app.dataStore.getDatabase(), pathPrefix);
        for (UploadJob job : (ArrayList<UploadJob>) jobs) {
            String jobPath = job.fpath;
            // A path already stored is treated as a duplicate: the stored job is kept and the
            // new one is not added.
            if (currentFileMap.containsKey(jobPath)) {
                repeatJobList.add(currentFileMap.get(jobPath));
            } else {
                addJobList.add(job);
            }
        }

        // Duplicates are reported after the scan; the stored jobs are left as they are.
        for (UploadJob job : repeatJobList) {
            UploadJob oldJob = currentFileMap.get(job.fpath);
            Logger.d("uploaderd", "skip duplicate upload job, stored id: " + oldJob.id);
        }
        // Only paths not already stored are added; an empty list still reaches addJobs.
        owner.addJobs(addJobList);
        Logger.d("uploaderd", "doNoDuplicateUploadJob cost : " + Logger.stopTimer("uploader-remove-dup"));
    }
}
