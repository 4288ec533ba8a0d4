/*
 * Builds the upload job for one local file and hands it to the upload worker. doJob delegates to
 * buildFileList, which wraps the file in a single UploadJob, passes that list to the worker's
 * enqueueSaveJobs with the target server path, and returns the same list to the caller.
 */
package com.qihoo.yunpan.core.manager;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.UploadTask;

import java.io.File;
import java.util.ArrayList;

/**
 * 为单个文件创建上传任务
 *
 */
class FileUploadJob extends UploadTask {
    final UploadWorker owner; //上传管理器
    final File file;//文件
    final String parentPath;//任务放在服务器的路径

    /**
     * @param worker 上传管理器
     * @param name 任务名
     * @param file 文件
     * @param parentPath 任务放在服务器的路径
     */
    FileUploadJob(UploadWorker worker, String name, File file, String parentPath) {
        super(name);
        owner = worker;
        this.file = file;
        this.parentPath = parentPath;
    }

    @Override
    public Object doJob() {
        return buildFileList();
    }

    /**
     * 创建文件的上传任务并交给上传管理器
     *
     * @return 新建的上传任务列表
     */
    public ArrayList<UploadJob> buildFileList() {
        ArrayList<UploadJob> jobs = new ArrayList<>();
        // The list always holds exactly one job: the absolute local path, the server parent path,
        // the size from file.length() (0 for a missing file) and the file's URI string.
        jobs.add(UploadJob.newJobWithExtra(file.getAbsolutePath(), parentPath, 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
        owner.enqueueSaveJobs(jobs, parentPath);
        return jobs;
    }
}
