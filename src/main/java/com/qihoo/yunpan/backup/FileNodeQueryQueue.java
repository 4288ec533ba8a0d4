package com.qihoo.yunpan.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.database.FileHashCache;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds out, one photo at a time on a worker thread, whether a local photo is already in the
 * cloud: its hash, kept from an earlier upload, matches a node of the user's files. Answers are
 * cached by path and come back on the main thread.
 */
public final class FileNodeQueryQueue {

    private static final FileNodeQueryQueue INSTANCE = new FileNodeQueryQueue();

    /**
     * One thread, so checks run one at a time in the order asked.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by path alone: a file changed at the same path keeps its old answer until clearCache.
     */
    private final ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<String, Boolean>();

    private FileNodeQueryQueue() {
    }

    public static FileNodeQueryQueue getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        cache.clear();
    }

    /** Tells the callback whether the photo is in the cloud. */
    public void query(final PhotoItem photo, final FileCheckCallback callback, int priority) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; it touches the database.
                final boolean state = isInCloud(photo);
                // The callback always runs on the main thread, so it can touch views.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChecked(photo, state);
                    }
                });
            }
        });
    }

    /** Marks the photo's view as backed up once it is known to be in the cloud. */
    public void enqueue(PhotoItem photo, final UploadPhotoView view) {
        // The tag records which photo the view shows now; the check below drops answers for a
        // photo the view no longer shows.
        view.setTag(R.id.path, photo.path);
        query(photo, new FileCheckCallback() {
            @Override
            public void onChecked(PhotoItem p, boolean state) {
                // The view was reused for another photo; the answer is dropped.
                if (p.path.equals(view.getTag(R.id.path))) {
                    view.setBackup(state);
                }
            }
        }, 0);
    }

    /** Dims the thumbnail of a video that is in the cloud already. */
    public void bindThumbnail(PhotoItem item, final ImageView view) {
        view.setTag(R.id.path, item.path);
        query(item, new FileCheckCallback() {
            @Override
            public void onChecked(PhotoItem p, boolean state) {
                if (p.path.equals(view.getTag(R.id.path))) {
                    // Half opacity marks a video already in the cloud; full opacity otherwise.
                    view.setAlpha(state ? 0.5f : 1f);
                }
            }
        }, 0);
    }

    boolean isInCloud(PhotoItem photo) {
        Boolean known = cache.get(photo.path);
        if (known != null) {
            return known.booleanValue();
        }
        boolean found = false;
        try {
            SQLiteDatabase db = GlobalManager.getInstance().getSession().dataStore.getReadableDb();
            // A hash is found only for a file hashed before at this path and modification time;
            // with no hash the photo counts as not in the cloud.
            String hash = FileHashCache.getHash(photo.path, new File(photo.path).lastModified(), db);
            if (hash != null) {
                // Any one matching node is enough, so the query stops at one row.
                Cursor c = db.query(NodeTable.TABLE_NAME, new String[]{NodeTable.NODE_ID},
                        NodeTable.FILE_HASH + "=?", new String[]{hash}, null, null, null, "1");
                found = c.moveToFirst();
                CommonUtils.closeCursor(c);
            }
        } catch (RuntimeException e) {
            // A failure is not cached, so the next query tries again.
            return false;
        }
        cache.put(photo.path, Boolean.valueOf(found));
        return found;
    }
}
