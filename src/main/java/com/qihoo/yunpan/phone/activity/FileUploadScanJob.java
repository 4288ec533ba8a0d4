/*
 * Background job that turns a list of local files and folders into upload jobs under a target
 * remote directory, then hands them to the upload disk in one call. Folders are expanded through
 * the activity's collectFiles. Each file in a folder keeps its path relative to that folder, under
 * a remote folder of the same name. Plain files go straight into the target directory. The scan
 * stops early when isStop is set.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FileUploadScanJob extends UploadTask {
    final FileUploadActivity activity;
    final List files;
    final String targetDir;

    FileUploadScanJob(final FileUploadActivity activity, final String taskName, List files, final String dir) {
        super(taskName);
        this.activity = activity;
        this.files = files;
        this.targetDir = dir;
    }

    @Override
    public Object doJob() {
        return scanFiles();
    }

    public ArrayList<UploadJob> scanFiles() {
        ArrayList jobs = new ArrayList();
        Iterator fileIterator = this.files.iterator();
        while (true) {
            if (!fileIterator.hasNext()) {
                break;
            }
            File file = (File) fileIterator.next();
            // isStop is checked after taking each item, so any jobs gathered before the stop are
            // still submitted.
            if (this.isStop) {
                break;
            }
            if (file.isDirectory()) {
                ArrayList folderFiles = new ArrayList();
                this.activity.collectFiles(file.getAbsolutePath(), folderFiles);
                if (!folderFiles.isEmpty()) {
                    Iterator folderIterator = folderFiles.iterator();
                    while (folderIterator.hasNext()) {
                        File child = (File) folderIterator.next();
                        String relativePath = FileUtils.getRelativePath(child, file);
                        // Example: a folder /sd/pics holding /sd/pics/a/b.jpg gives a remote path
                        // built from targetDir, then 'pics', then the path of b.jpg relative to
                        // /sd/pics.
                        String remotePath = FileUtils.joinPaths(this.targetDir, file.getName(), relativePath);
                        jobs.add(UploadJob.newFileJobDefault(child.getAbsolutePath(), remotePath));
                    }
                }
            } else {
                // The file name is appended directly to targetDir, with no separator added.
                jobs.add(UploadJob.newJobWithExtra(file.getAbsolutePath(), this.targetDir + FileUtils.getFileName(file.getAbsolutePath()), 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
            }
        }
        // An empty result, including one from stopping before any file, shows an empty-upload
        // toast instead of submitting.
        if (jobs.size() > 0) {
            GlobalManager.getInstance().getUploadDisk().addJobsToFolder(jobs, this.targetDir);
        } else {
            CommonUtils.showToastRes(this.activity, R.string.upload_file_empty);
        }
        return jobs;
    }
}
