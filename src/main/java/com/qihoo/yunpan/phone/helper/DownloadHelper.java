/*
 * Wraps a list of media items in a MediaDownloadJob and queues it on the upload disk manager.
 */
package com.qihoo.yunpan.phone.helper;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.AppHub;

import java.util.List;

public class DownloadHelper {

    /**
     * 将下载任务加入下载队列
     */
    public static void enqueueDownload(List<PhotoItem> mediaItemList, String rootSavePath,
            String rootPath, boolean keepFolder, int flag) {
        // rootSavePath is passed both as the job name and as its basePath.
        MediaDownloadJob job = new MediaDownloadJob(rootSavePath, mediaItemList, keepFolder,
                rootSavePath, rootPath, flag);
        AppHub.getInstance().getUploadDisk().enqueueTask(job);
    }
}
