package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the device's photos and videos from the media store for the upload and backup screens.
 */
public class MediaLoader extends MainThreadDispatcher implements Startable {

    private static final String[] PHOTO_COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    private final Application application;
    private final AppComponents session;

    public MediaLoader(Application application, AppComponents session) {
        this.application = application;
        this.session = session;
    }

    /** All photos, newest first. */
    public ArrayList<PhotoItem> queryPhotos(boolean includeChildren, boolean forceRefresh) {
        return query(null, null);
    }

    /** The photos of one media-store bucket (the folder's bucket id), newest first. */
    public ArrayList<PhotoItem> queryMedia(String bucketId, boolean includeChildren, boolean forceRefresh) {
        return query(MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[] { bucketId });
    }

    private ArrayList<PhotoItem> query(String selection, String[] args) {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PHOTO_COLUMNS, selection, args, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                item.id = cursor.getInt(0);
                item.path = cursor.getString(1);
                item.title = cursor.getString(2);
                item.displayName = cursor.getString(3);
                item.name = item.path == null ? item.displayName : new File(item.path).getName();
                item.mimeType = cursor.getString(4);
                item.size = cursor.getLong(5);
                item.dateCreated = String.valueOf(cursor.getLong(6) * 1000L);
                item.dateTaken = cursor.getLong(7);
                item.dateText = String.valueOf(item.dateTaken);
                item.bucketName = cursor.getString(8);
                item.albumName = item.bucketName;
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
