/*
 * Background job that turns media items into UploadJob entries with destination paths and hands
 * them to the upload disk manager's folder. MP4 videos go under basePath with type 0 and video
 * extras; every other item goes under rootPath with the job's type and photo extras.
 */
package com.qihoo.yunpan.phone.helper;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.manager.AppHub;
import com.qihoo.yunpan.core.manager.job.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class MediaDownloadJob extends UploadTask {
    final List items;
    final boolean keepFolder;
    final String basePath;
    final String rootPath;
    final int type;

    MediaDownloadJob(String name, List items, boolean keepFolder, String basePath, String rootPath, int type) {
        super(name);
        this.items = items;
        this.keepFolder = keepFolder;
        this.basePath = basePath;
        this.rootPath = rootPath;
        this.type = type;
    }

    @Override
    public Object doJob() {
        return buildDownloadList();
    }

    public ArrayList<UploadJob> buildDownloadList() {
        ArrayList<UploadJob> result = new ArrayList<UploadJob>();
        if (!items.isEmpty()) {
            for (PhotoItem item : (List<PhotoItem>) items) {
                // A stop request ends the loop early, but the partial list is still registered and
                // returned below.
                if (isStop) {
                    break;
                }
                String name = FileUtils.getFileName(item.path);
                // Falls back to the item's title when no file name can be taken from its path.
                if (TextUtils.isEmpty(name)) {
                    name = item.title;
                }
                if ("video/mp4".equals(item.mimeType)) {
                    final String dest;
                    if (keepFolder) {
                        // Paths are joined with no added separator, so basePath must already end
                        // with one; with keepFolder, "/sd/" plus bucket "Camera" and "a.mp4" gives
                        // "/sd/Camera/a.mp4".
                        dest = basePath + item.bucketName + File.separator + name;
                    } else {
                        dest = basePath + name;
                    }
                    UploadJob job = UploadJob.newJobWithExtra(
                            item.path, dest, 0, 1,
                            item.size, 0, item.getVideoExtra());
                    result.add(job);
                    continue;
                }
                final String dest;
                if (keepFolder) {
                    // Same joining as for videos, but under rootPath, so rootPath also needs a
                    // trailing separator.
                    dest = rootPath + item.bucketName + File.separator + name;
                } else {
                    dest = rootPath + name;
                }
                UploadJob job = UploadJob.newJobWithExtra(
                        item.path, dest, 0, 1,
                        item.size, type, item.getPhotoExtra());
                result.add(job);
            }
        }
        
        // Even an empty or stopped list is registered under rootPath before it is returned as the
        // job result.
        AppHub.getInstance().getUploadDisk().addJobsToFolder(result, rootPath);
        return result;
    }
}
