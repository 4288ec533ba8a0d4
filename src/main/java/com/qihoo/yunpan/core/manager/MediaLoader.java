/*
 * Reads local photos, documents, music, folder listings and the cache size from the media store
 * and the file system. Each public load method queues an action string and its arguments with
 * dispatchAsync, and onAction matches the same string. onAction then either dispatches a numeric
 * action with the result to listeners or, through finish, posts the result to a given
 * SimpleTaskCallback. queryPhotos, queryMedia, loadUnbackedPhotos and isAlbumOnly run their
 * queries on the caller's thread instead. Photo rows are built by query and albums by
 * loadAlbumList, and document and music lists pass through filterUploaded.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.database.UploadCache;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's local media for the upload, backup and settings screens: photo albums
 * (media-store buckets), photos, documents, music, folders, and the app's cache size. Work runs on
 * a pool thread; results go to the listeners (or the given callback) on the main thread.
 */
public class MediaLoader extends BackgroundActionManager {

    /**
     * Pool name given to every dispatchAsync call, so all of this class's work shares one pool.
     */
    private static final String POOL = "pool-media-loader";

    /**
     * Column order fixes the cursor indexes read in query (0 is the id, 8 is the bucket name);
     * reordering or inserting a column here needs the same change there.
     */
    private static final String[] PHOTO_COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    /**
     * Lower-case extensions without the dot; the media-store LIKE patterns and the recursive file
     * walk both use this one list.
     */
    private static final String[] DOCUMENT_EXTENSIONS = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf",
            "txt", "wps", "et", "dps", "rtf" };

    private final Application application;
    /**
     * Supplies the upload-record database, the cache folder and the auto-backup setting used
     * below.
     */
    private final AppComponents session;

    public MediaLoader(Application application, AppComponents session) {
        this.application = application;
        this.session = session;
    }

    /** All photos, newest first. */
    public ArrayList<PhotoItem> queryPhotos(boolean includeChildren, boolean forceRefresh) {
        // A null selection and null arguments return every external image row.
        return query(null, null);
    }

    /** The photos of one media-store bucket (the folder's bucket id), newest first. */
    public ArrayList<PhotoItem> queryMedia(String bucketId, boolean includeChildren, boolean forceRefresh) {
        // Selects on the bucket id column with a bound argument, so an id is never spliced into
        // the SQL text.
        return query(MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[] { bucketId });
    }

    /** Albums as MediaUriResolver list, action 144179201. */
    public void loadAlbums(boolean forceRefresh) {
        dispatchAsync(POOL, "load-albums");
    }

    /** Photos of one bucket grouped by date, action 150732803 with the selectable flag. */
    public void loadPhotos(String bucketId, boolean forceRefresh, boolean selectable) {
        // selectable is carried as the second parameter and sent back unchanged as the extra
        // argument of 150732803.
        dispatchAsync(POOL, "load-bucket-photos", bucketId, selectable);
    }

    /** Photos of the given buckets grouped by date, handed to the callback. */
    public void loadPhotos(SimpleTaskCallback callback, ArrayList<String> bucketIds, boolean showCheck) {
        // Parameter order here (callback, then ids) is the order onAction casts params[0] and
        // params[1] in; changing one side alone throws ClassCastException.
        dispatchAsync(POOL, "load-buckets-photos", callback, bucketIds);
    }

    /** Camera photos not uploaded yet grouped by date, handed to the callback. */
    public void loadPhotos(SimpleTaskCallback callback, boolean includeChildren, boolean forceRefresh) {
        dispatchAsync(POOL, "load-unbacked-photos", callback);
    }

    /** The photos of every album, as a map from album name to its photos, handed to the callback. */
    public void uploadAlbums(SimpleTaskCallback callback, List<MediaUriResolver> albums, boolean includeChildren,
            boolean forceRefresh) {
        dispatchAsync(POOL, "album-photos", callback, albums);
    }

    /** Entries of one folder, action 150732804 with the path. */
    public void loadFiles(String path) {
        // Both loadFiles and listDir share the "list-files" action; only the dirsOnly flag in
        // params[1] differs.
        dispatchAsync(POOL, "list-files", path, false);
    }

    /** Subfolders of one folder, action 150732804 with the path. */
    public void listDir(String path) {
        dispatchAsync(POOL, "list-files", path, true);
    }

    /** Documents from the media store, action 150732808; unless uploaded, only those not uploaded. */
    public void loadDocuments(boolean uploaded) {
        dispatchAsync(POOL, "load-documents", uploaded);
    }

    /** Documents found by walking the external storage, for systems without the files table. */
    public void loadDocumentsCompat(boolean uploaded) {
        dispatchAsync(POOL, "load-documents-compat", uploaded);
    }

    /** Music from the media store, action 150732808; unless uploaded, only those not uploaded. */
    public void loadMusic(boolean uploaded) {
        dispatchAsync(POOL, "load-music", uploaded);
    }

    /** Size of the user's cache folder as text, action 65863681. */
    public void calculateCacheSize() {
        dispatchAsync(POOL, "cache-size");
    }

    /** Empties the user's cache folder, action 65863682. */
    public void clearCache() {
        dispatchAsync(POOL, "clear-cache");
    }

    /** Photos of at most one bucket make the all-photos list the same as the album list. */
    public boolean isAlbumOnly() {
        // Runs the full album query on the calling thread. No photos gives zero albums, which also
        // counts as album-only.
        return loadAlbumList().size() <= 1;
    }

    /** Starts the photo backup of the chosen buckets when auto backup is switched on. */
    public void checkAutoBackup() {
        AlbumBucketHelper.scheduleBackup(application, GlobalManager.getInstance(),
                session.taskHelper.isAutoBackupEnabled(), GlobalManager.isWifiConnected());
    }

    /** Camera photos whose file (name and size) is not in the upload record. */
    public ArrayList<PhotoItem> loadUnbackedPhotos(boolean includeChildren, boolean forceRefresh) {
        // Works on the calling thread, one media query per bucket from AlbumBucketHelper.
        ArrayList<PhotoItem> result = new ArrayList<PhotoItem>();
        SQLiteDatabase db = session.dataStore.getReadableDb();
        for (String bucketId : AlbumBucketHelper.getAllBucketIds()) {
            for (PhotoItem item : queryMedia(bucketId, includeChildren, forceRefresh)) {
                // A photo counts as backed up when the upload cache holds its file name together
                // with its size as a decimal string; the folder is not compared.
                if (!UploadCache.contains(db, item.name, String.valueOf(item.size))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onAction(String action, Object... params) {
        if ("load-albums".equals(action)) {
            // Every branch reads params by position, so it must match the argument order of the
            // public method that queued the action.
            dispatch(144179201, loadAlbumList());
        } else if ("load-bucket-photos".equals(action)) {
            dispatch(150732803, new DateGroupBuilder(queryMedia((String) params[0], false, false)), params[1]);
        } else if ("load-buckets-photos".equals(action)) {
            ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
            for (String bucketId : (ArrayList<String>) params[1]) {
                items.addAll(queryMedia(bucketId, false, false));
            }
            finish((SimpleTaskCallback) params[0], new DateGroupBuilder(items));
        } else if ("load-unbacked-photos".equals(action)) {
            finish((SimpleTaskCallback) params[0], new DateGroupBuilder(loadUnbackedPhotos(false, false)));
        } else if ("album-photos".equals(action)) {
            Map<String, List<PhotoItem>> map = new LinkedHashMap<String, List<PhotoItem>>();
            for (MediaUriResolver album : (List<MediaUriResolver>) params[1]) {
                // album.uri holds the bucket id set in loadAlbumList, which is why it can be
                // passed to queryMedia. Two albums with the same name share one key, so the later
                // one's photos replace the earlier one's in the map.
                map.put(album.name, queryMedia(album.uri, false, false));
            }
            finish((SimpleTaskCallback) params[0], map);
        } else if ("list-files".equals(action)) {
            dispatch(150732804, listFiles((String) params[0], (Boolean) params[1]), params[0]);
        } else if ("load-documents".equals(action)) {
            ArrayList<String> args = new ArrayList<String>();
            StringBuilder selection = new StringBuilder();
            for (String ext : DOCUMENT_EXTENSIONS) {
                // The separator is skipped only for the first term. With the first two extensions
                // this gives "_data LIKE ? OR _data LIKE ?" with args "%.doc" and "%.docx";
                // because a LIKE pattern must match to the end, "%.doc" does not match a .docx
                // path.
                selection.append(selection.length() == 0 ? "" : " OR ").append(MediaStore.MediaColumns.DATA)
                        .append(" LIKE ?");
                args.add("%." + ext);
            }
            dispatch(150732808, filterUploaded(queryFiles(MediaStore.Files.getContentUri("external"),
                    selection.toString(), args.toArray(new String[args.size()])), (Boolean) params[0]), params[0]);
        } else if ("load-documents-compat".equals(action)) {
            ArrayList<File> files = new ArrayList<File>();
            // Walks the whole external storage tree on the pool thread, so it can take far longer
            // than the media-store query.
            findDocuments(Environment.getExternalStorageDirectory(), files);
            dispatch(150732808, filterUploaded(files, (Boolean) params[0]), params[0]);
        } else if ("load-music".equals(action)) {
            dispatch(150732808, filterUploaded(queryFiles(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.AudioColumns.IS_MUSIC + "!=0", null), (Boolean) params[0]), params[0]);
        } else if ("cache-size".equals(action)) {
            dispatch(65863681, CommonUtils.formatFileSizeKbMb(sizeOf(session.tempDir)));
        } else if ("clear-cache".equals(action)) {
            // Only what is inside the cache folder is removed; the folder itself stays, ready for
            // new files.
            deleteContents(session.tempDir);
            dispatch(65863682);
        }
    }

    private void finish(final SimpleTaskCallback callback, final Object result) {
        // With no callback, or no handler to post through, the result is dropped and nobody is
        // told.
        if (callback != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.taskFinished(result);
                }
            });
        }
    }

    /** One MediaUriResolver a photo bucket, with its count and up to four newest photo ids. */
    private ArrayList<MediaUriResolver> loadAlbumList() {
        // Keyed by bucket id. Insertion order follows the first row of each bucket, and since rows
        // come newest first, the album with the newest photo comes first.
        LinkedHashMap<String, MediaUriResolver> albums = new LinkedHashMap<String, MediaUriResolver>();
        Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DATA },
                null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    MediaUriResolver album = albums.get(bucketId);
                    if (album == null) {
                        album = new MediaUriResolver();
                        album.uri = bucketId;
                        album.artist = bucketId;
                        album.name = cursor.getString(1);
                        album.album = album.name;
                        album.displayName = album.name;
                        String path = cursor.getString(3);
                        // Parent folder of the bucket's newest photo, or null when the row has no
                        // path.
                        album.extension = path == null ? null : new File(path).getParent();
                        albums.put(bucketId, album);
                    }
                    int id = cursor.getInt(2);
                    // duration acts as the running photo count. While it is 0 to 3, the current id
                    // fills the matching thumb slot. For a bucket of six photos, the four newest
                    // ids fill the four slots and duration ends at 6.
                    switch (album.duration) {
                        case 0:
                            album.firstThumbId = id;
                            break;
                        case 1:
                            album.secondThumbId = id;
                            break;
                        case 2:
                            album.thirdThumbId = id;
                            break;
                        case 3:
                            album.otherThumbId = id;
                            break;
                        default:
                            break;
                    }
                    album.duration++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<MediaUriResolver>(albums.values());
    }

    private ArrayList<File> listFiles(String path, boolean dirsOnly) {
        ArrayList<File> result = new ArrayList<File>();
        // A null path, a missing folder or an unreadable one all give null here and an empty list
        // below.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (!file.isHidden() && (!dirsOnly || file.isDirectory())) {
                result.add(file);
            }
        }
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort before files, then names compare ignoring case; for a folder "c", a
                // folder "A" and a file "b.txt" the order is A, c, b.txt.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return result;
    }

    private ArrayList<File> queryFiles(Uri uri, String selection, String[] args) {
        ArrayList<File> files = new ArrayList<File>();
        Cursor cursor = application.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone or is a directory are skipped, so the list holds only
                // files that exist right now.
                if (path != null && new File(path).isFile()) {
                    files.add(new File(path));
                }
            }
        } finally {
            cursor.close();
        }
        return files;
    }

    private void findDocuments(File dir, ArrayList<File> out) {
        // A null or unreadable folder ends this branch of the walk without adding anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        List<String> extensions = Arrays.asList(DOCUMENT_EXTENSIONS);
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                findDocuments(file, out);
            } else {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // The extension is the text after the last dot, lower-cased with Locale.US.
                // "Report.PDF" matches as pdf, "a.tar.gz" is tested as gz, and a name with no dot
                // is skipped.
                if (dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    out.add(file);
                }
            }
        }
    }

    /** An upload records the file's name and size in the upload cache. */
    private ArrayList<File> filterUploaded(ArrayList<File> files, boolean uploaded) {
        if (uploaded) {
            // Returns the same list object, not a copy.
            return files;
        }
        SQLiteDatabase db = session.dataStore.getReadableDb();
        ArrayList<File> result = new ArrayList<File>();
        for (File file : files) {
            // Same name-plus-size key as loadUnbackedPhotos. Two files with the same name and
            // length in different folders are both treated as uploaded if either was.
            if (!UploadCache.contains(db, file.getName(), String.valueOf(file.length()))) {
                result.add(file);
            }
        }
        return result;
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as zero bytes, so a cache folder that was never created
        // reports an empty size.
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before its own delete, because File.delete does not remove a
            // directory that still has entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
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
                // The name is taken from the file path, and falls back to the display name only
                // when the row has no path.
                item.name = item.path == null ? item.displayName : new File(item.path).getName();
                item.mimeType = cursor.getString(4);
                item.size = cursor.getLong(5);
                // The media store keeps DATE_ADDED in seconds, so multiplying by 1000 gives
                // milliseconds, stored as text. DATE_TAKEN is read below as it is.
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
