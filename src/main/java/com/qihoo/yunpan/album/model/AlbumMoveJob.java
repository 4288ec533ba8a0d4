/*
 * Builds backup jobs that place each PhotoItem's file in a named folder, queues them as one batch
 * on the upload disk and returns them; doJob only delegates to createMovedItems.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;

import java.util.ArrayList;
import java.util.List;

class AlbumMoveJob extends UploadTask {
    final AlbumCloudManager owner;

    final List items;

    final String folderName;

    AlbumMoveJob(AlbumCloudManager owner, String tag, List items, String folderName) {
        super(tag);

        this.owner = owner;

        this.items = items;

        this.folderName = folderName;

    }

    @Override
    public Object doJob() {
        return createMovedItems();
    }

    public ArrayList<UploadJob> createMovedItems() {
        ArrayList<UploadJob> uploads = new ArrayList<UploadJob>();
        for (PhotoItem item : (List<PhotoItem>) items) {
            // Unlike the album jobs, the target is the folder name passed to newBackupJob, not an
            // album id.
            uploads.add(UploadJob.newBackupJob(item.path, folderName));
        }
        // The tag is built from the folder name, e.g. "Camera" gives "_ALBUM_INTERNAL Camera".
        String tag = "_ALBUM_INTERNAL " + folderName;
        GlobalManager.getInstance().getUploadDisk().addJobsToFolder(uploads, tag);

        return uploads;
    }
}
