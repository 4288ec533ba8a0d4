package com.qihoo.yunpan.phone.activity;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils2;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Background task that expands the chosen files and folders into upload jobs under targetDir.
 */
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
        ArrayList localArrayList1 = new ArrayList();
        Iterator localIterator1 = this.files.iterator();
        // Stops early when the task is stopped; jobs built so far are still queued below.
        while (true) {
            if (!localIterator1.hasNext()) {
                break;
            }
            File localFile1 = (File) localIterator1.next();
            if (this.isStop) {
                break;
            }
            if (localFile1.isDirectory()) {
                ArrayList localArrayList2 = new ArrayList();
                // Fills the list with the files found under the folder; an empty folder adds no
                // job.
                this.activity.collectFiles(localFile1.getAbsolutePath(), localArrayList2);
                if (!localArrayList2.isEmpty()) {
                    Iterator localIterator2 = localArrayList2.iterator();
                    while (localIterator2.hasNext()) {
                        File localFile2 = (File) localIterator2.next();
                        String str1 = FileUtils2.getRelativePath(localFile2, localFile1);
                        // Keeps the folder itself in the path, for example targetDir "/a/", folder
                        // "pics", file "x/y.jpg" gives a remote path under "/a/pics/x/y.jpg".
                        String str2 = FileUtils2.joinPaths(this.targetDir, localFile1.getName(), str1);
                        localArrayList1.add(UploadJob.newFileJobDefault(localFile2.getAbsolutePath(), str2));
                    }
                }
            } else {
                // A single file goes straight into targetDir, so targetDir is expected to end with
                // a separator.
                localArrayList1.add(UploadJob.newJobWithExtra(localFile1.getAbsolutePath(), this.targetDir + FileUtils2.getFileName(localFile1.getAbsolutePath()), 0, 1, localFile1.length(), 0, Uri.fromFile(localFile1).toString()));
            }
        }
        // Jobs are added in one batch; a selection that gives no jobs shows an empty-upload toast
        // instead.
        if (localArrayList1.size() > 0) {
            GlobalManager.getInstance().getUploadDisk().addJobsToFolder(localArrayList1, this.targetDir);
        } else {
            CommonUtils.showToastRes(this.activity, R.string.upload_file_empty);
        }
        return localArrayList1;
    }
}
