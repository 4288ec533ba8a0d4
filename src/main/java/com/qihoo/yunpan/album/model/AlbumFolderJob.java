/*
 * Uploads photos grouped by folder name, each folder into the album of the same name, creating any
 * album that does not exist yet. createFolders loads the user's album list through
 * AlbumCloudManager.loadAlbumList and indexes it by name. It then walks the folder map: a folder
 * whose album is found or created gets its photo paths queued as one tagged batch, and a folder
 * whose album cannot be created is skipped after a toast. The jobs from every folder are returned
 * together.
 */
package com.qihoo.yunpan.album.model;

import android.content.Context;

import com.qihoo.yunpan.core.api2.CreateAlbumOperation;
import com.qihoo.yunpan.core.api2.MyAlbumListSource;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.CurrentActivityTracker;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AlbumFolderJob extends UploadTask {
    final AlbumCloudManager owner;

    final Map folderMap;

    AlbumFolderJob(AlbumCloudManager owner, String tag, Map folderMap) {
        super(tag);

        this.owner = owner;

        this.folderMap = folderMap;

    }

    @Override
    public Object doJob() {
        return createFolders();
    }

    public ArrayList<UploadJob> createFolders() {
        List<AlbumInfo> rawAlbums = (List<AlbumInfo>) AlbumCloudManager.loadAlbumList(owner,
                new MyAlbumListSource(), owner.host.user, true, false);

        ArrayList<UploadJob> items = new ArrayList<UploadJob>();
        HashMap<String, AlbumInfo> albums = new HashMap<String, AlbumInfo>();
        // Albums are matched by name only; if two albums share a name, the later one in the list
        // wins.
        for (AlbumInfo album : rawAlbums) {
            albums.put(album.name, album);
        }

        AlbumInfo album;
        for (String key : (Set<String>) folderMap.keySet()) {
            if (!albums.containsKey(key)) {
                // Create the missing album before queueing its uploads
                album = new AlbumInfo();
                album.name = key;
                album.owner = "";

                // The new album is sent with fixed type 2, sort order 0 and an empty owner; only
                // the name comes from the folder.
                album.type = 2;
                album.sortOrder = 0;
                Creator creator = new CreateAlbumOperation(album);
                if (creator != null) {
                    try {
                        // The album returned by the operation replaces the local one, so the jobs
                        // below use its server-side albumId.
                        album = (AlbumInfo) creator.create(owner.host.user);
                        albums.put(album.name, album);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the folder's photos are not queued; a toast names the folder
                        // when an activity is showing, and continue moves on to the next folder.
                        Context context = CurrentActivityTracker.getInstance()
                                .getActivity();
                        if (context != null) {
                            CommonUtils.showToast(context,
                                    String.format(
                                            context.getString(R.string.folder_create_error),
                                            album.name));
                        }
                        continue;
                    }
                }
            } else {
                album = albums.get(key);
            }

            // Reached with an album from the existing list or one just created; a null album skips
            // the folder without queueing.
            if (album != null) {
                // folderItems holds only this folder's jobs; items collects jobs across folders.
                ArrayList<UploadJob> folderItems = new ArrayList<UploadJob>();
                for (PhotoItem item : (List<PhotoItem>) folderMap.get(key)) {
                    folderItems.add(UploadJob.newUploadJob(item.path,
                            album.albumId));
                }

                // Each folder is queued under its own album's tag, so one call can add several
                // separately tagged batches.
                String tag = "_ALBUM_INTERNAL " + album.albumId;
                GlobalManager.getInstance().getUploadDisk().addJobsToFolder(folderItems, tag);
                items.addAll(folderItems);
            }
        }

        return items;
    }
}
