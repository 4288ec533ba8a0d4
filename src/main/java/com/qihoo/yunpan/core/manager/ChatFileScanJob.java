/*
 * Turns a list of picked files and folders into upload jobs and hands them to the chat manager's
 * worker as one batch. A folder is walked recursively and each file in it becomes a job that keeps
 * its path under the folder's name. A plain file becomes a job tagged with transfer subtype 7, its
 * size, its file URI and the group id. The stop flag is checked before each top-level entry. If
 * stopped, any jobs built so far are still enqueued.
 */
package com.qihoo.yunpan.core.manager;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ChatFileScanJob extends UploadTask {
    final ChatUploadManager owner;
    final List files;
    final boolean keepStructure;
    final String targetDir;
    final long groupId;

    ChatFileScanJob(ChatUploadManager owner, String toUploadpath, List files, String targetDir, boolean keepStructure, long id) {
        super(toUploadpath);
        this.owner = owner;
        this.files = files;
        this.targetDir = targetDir;
        this.keepStructure = keepStructure;
        this.groupId = id;
    }

    @Override
    public Object doJob() {
        return collectTasks();
    }

    /**
     * Worked example for a folder: with targetDir "T/", a folder "Pics" and a child at relative
     * path "a/b.jpg", joinPaths yields the save path from "T/", "Pics" and "a/b.jpg". Folder jobs
     * use newFileJobDefault and do not get createTime2 set.
     */
    public ArrayList<UploadJob> collectTasks() {
        ArrayList<UploadJob> jobs = new ArrayList<>();
        for (File file : (List<File>) this.files) {
            if (this.isStop) {
                break;
            }
            if (file.isDirectory()) {
                ArrayList<File> items = new ArrayList<>();
                this.owner.listFilesRecursive(file.getAbsolutePath(), items);
                if (!items.isEmpty()) {
                    for (File fileItem : items) {
                        String relativePath = FileUtils.getRelativePath(fileItem, file);
                        String savePath = FileUtils.joinPaths(this.targetDir, file.getName(), relativePath);
                        UploadJob task = UploadJob.newFileJobDefault(fileItem.getAbsolutePath(), savePath);
                        jobs.add(task);
                    }
                }
            } else {
                // targetDir is concatenated directly, so it must already end with a separator.
                // startUpload supplies it that way. The save path is targetDir, then the parent
                // folder's name and a separator when keepStructure is set, then the file name.
                String savePath2 = this.targetDir;
                String fileName = FileUtils.getFileName(file.getAbsolutePath());
                if (this.keepStructure) {
                    String parentDir = FileUtils.getParentFolderName(file.getAbsolutePath());
                    savePath2 = savePath2 + FileUtils.getFileName(parentDir);
                    savePath2 = savePath2 + File.separator;
                }
                String savePath3 = savePath2 + fileName;
                UploadJob task2 = UploadJob.newJobWithExtra(file.getAbsolutePath(), savePath3, 0, 7, file.length(), 0, Uri.fromFile(file).toString());
                task2.createTime2 = this.groupId;
                jobs.add(task2);
            }
        }
        // The batch is enqueued only if at least one job was built. An empty or fully stopped scan
        // enqueues nothing but still returns the empty list.
        if (jobs.size() > 0) {
            this.owner.uploader.enqueueFolderJobs(jobs, this.targetDir);
        }
        return jobs;
    }
}
