/*
 * Builds one upload job per PhotoItem, each sending its path to a single album, queues them as one
 * batch on the upload disk and returns them; doJob only delegates to createAlbumItems.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;

import java.util.ArrayList;
import java.util.List;

class AlbumItemJob extends UploadTask {
    final AlbumCloudManager owner;

    final List items;

    final AlbumInfo album;

    AlbumItemJob(AlbumCloudManager owner, String tag, List items, AlbumInfo album) {
        super(tag);

        this.owner = owner;

        this.items = items;

        this.album = album;

    }

    @Override
    public Object doJob() {
        return createAlbumItems();
    }

    public ArrayList<UploadJob> createAlbumItems() {
        ArrayList<UploadJob> uploads = new ArrayList<UploadJob>();
        // The raw list is cast to PhotoItem; an empty list still reaches addJobsToFolder with no
        // jobs.
        for (PhotoItem item : (List<PhotoItem>) items) {
            uploads.add(UploadJob.newUploadJob(item.path,
                    album.albumId));
        }

        // Same tag form as the other album jobs, e.g. album id 42 gives "_ALBUM_INTERNAL 42".
        String tag = "_ALBUM_INTERNAL " + album.albumId;
        GlobalManager.getInstance().getUploadDisk().addJobsToFolder(uploads, tag);

        return uploads;
    }
}
