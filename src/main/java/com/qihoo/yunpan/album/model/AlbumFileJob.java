/*
 * Turns a list of local file path strings into upload jobs for one album and queues them as one
 * batch on the upload disk; doJob just delegates to createAlbumItems, which returns the queued
 * jobs.
 */
package com.qihoo.yunpan.album.model;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;

import java.util.ArrayList;

class AlbumFileJob extends UploadTask {
    final AlbumCloudManager owner;

    final ArrayList files;

    final AlbumInfo album;

    AlbumFileJob(AlbumCloudManager owner, String tag, ArrayList files, AlbumInfo album) {
        super(tag);

        this.owner = owner;

        this.files = files;

        this.album = album;

    }

    @Override
    public Object doJob() {
        return createAlbumItems();
    }

    public ArrayList<UploadJob> createAlbumItems() {
        ArrayList<UploadJob> items = new ArrayList<UploadJob>();
        // The raw list is cast to strings, so a non-String element throws ClassCastException
        // inside the loop, before anything is queued.
        for (String item : (ArrayList<String>) files) {
            items.add(UploadJob.newUploadJob(item,
                    album.albumId));
        }

        // All jobs in the batch share one tag, e.g. album id 42 gives "_ALBUM_INTERNAL 42".
        String tag = "_ALBUM_INTERNAL " + album.albumId;
        GlobalManager.getInstance().getUploadDisk().addJobsToFolder(items, tag);

        return items;
    }
}
