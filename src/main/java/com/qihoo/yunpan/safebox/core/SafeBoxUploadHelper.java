/*
 * Builds and queues a background upload task that turns a list of picked photos and videos into
 * safe box upload jobs. upload() only wraps the work in an UploadTask and enqueues it on the
 * global upload disk. The job list is built when that task's doJob runs, and it reads the same
 * list reference that was passed in. Each item becomes one job whose remote path depends on its
 * MIME type and the autoGroup flag. The finished list is registered under basePath before it is
 * returned.
 */
package com.qihoo.yunpan.safebox.core;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 保险柜图片视频上传工具类.
 *
 */
public class SafeBoxUploadHelper {
    /**
     * 
     * 保险柜图片视频上传.
     *
     * @param uploadList 上传队列
     * @param basePath 上传目录
     * @param videoBasePath 视频上传目录
     * @param autoGroup 是否按相册的目录结果存放
     * @param isQuick 是否秒传
     */
    public static void upload(final List<PhotoItem> uploadList, final String basePath, final String videoBasePath, final boolean autoGroup, final int isQuick) {
        UploadTask job = new UploadTask(basePath) {
            @Override
            public ArrayList<UploadJob> doJob() {
                ArrayList<UploadJob> jobList = new ArrayList<UploadJob>();
                if (!uploadList.isEmpty()) {
                    for (PhotoItem item : uploadList) {
                        // isStop is checked before each item, so a stopped task keeps the jobs
                        // built so far; those are still registered and returned below.
                        if(this.isStop) {
                            break;
                        }
                        String fileName = FileUtils.getFileName(item.path);
                        // Falls back to displayName when the local path yields no file name.
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = item.displayName;
                        }
                        // Only an exact "video/mp4" type goes under videoBasePath; any other type,
                        // other video formats included, takes the image branch.
                        if("video/mp4".equals(item.mimeType)){
                            String path;
                            if (autoGroup) {
                                // Parts are joined without a leading separator, so the base must
                                // end with one; e.g. "/v/" + "Camera" + "/" + "a.mp4" gives
                                // "/v/Camera/a.mp4".
                                path = videoBasePath + item.bucketName + File.separator + fileName;
                            } else {
                                path = videoBasePath + fileName;
                            }
                            // Video jobs always pass 0 in the position where image jobs pass
                            // isQuick.
                            jobList.add(UploadJob.createJobWithExtra(item.path, path,
                                    0, 1, item.size, 0, item.getVideoExtra(), 3));
                        }else{
                            String path;
                            if (autoGroup) {
                                path = basePath + item.bucketName + File.separator + fileName;
                            } else {
                                path = basePath + fileName;
                            }
                            jobList.add(UploadJob.createJobWithExtra(item.path, path,
                                    0, 1, item.size, isQuick, item.getImageExtra(), 3));
                        }
                        
                    }
                }
                
                // All jobs, video ones included, are registered under basePath, not videoBasePath.
                GlobalManager.getInstance().getUploadDisk()
                .addJobsToFolder(jobList,basePath);
                return jobList;
            }

        };
        GlobalManager.getInstance().getUploadDisk().enqueueTask(job);
    }

}
