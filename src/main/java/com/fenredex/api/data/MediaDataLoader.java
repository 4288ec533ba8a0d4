/*
 * Keeps a snapshot of the group's size, taken by refresh, and answers get and getThumbnail against
 * it. Thumbnails come from an LRU cache keyed by path. A cache miss queues the item's decode task
 * on a shared two-thread pool, and a pending set stops the same path from being queued twice. When
 * a decode finishes while the loader is active, the bitmap is cached and the GL root is asked to
 * redraw, so the next draw finds it. pause stops new decodes, empties the cache and makes
 * isCanceled turn true for running ones.
 */
package com.fenredex.api.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.fenredex.api.ui.decode.DecodeTask;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Feeds a grid from a media group: it snapshots the group's size on refresh and decodes the
 * thumbnails the renderer asks for on a background thread, redrawing the GL root when one is in.
 */
public class MediaDataLoader {
    /**
     * Static, so every loader shares these two worker threads.
     */
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);

    protected final ViewProvider host;
    protected final MediaGroup source;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Without a sizeOf override, LruCache counts entries, so this holds up to 128 bitmaps.
     */
    private final LruCache<MediaPath, Bitmap> cache = new LruCache<MediaPath, Bitmap>(128);
    private final HashSet<MediaPath> pending = new HashSet<MediaPath>();
    private DataLoadListener listener;
    private volatile int size;
    private volatile boolean active;
    private long loadedVersion = -1;

    public MediaDataLoader(ViewProvider host, MediaGroup source) {
        this.host = host;
        this.source = source;
    }

    /**
     * This setter and the next three all replace the one listener; the last call wins.
     */
    public void setDataListener(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadingListener(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadListener(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setFileParser(DataLoadListener listener) {
        this.listener = listener;
    }

    public MediaGroup getSource() {
        return source;
    }

    public void resume() {
        active = true;
        refresh();
    }

    public void pause() {
        active = false;
        synchronized (pending) {
            pending.clear();
        }
        cache.evictAll();
    }

    public boolean isActive() {
        return active;
    }

    /** Takes the group's current size and tells the listener; called after every data change. */
    public void refresh() {
        DataLoadListener l = listener;
        if (l != null) l.onLoadingStarted();
        size = source.size();
        long version = source.getVersion();
        // loadedVersion starts at -1, so the first refresh reports a change for any group whose
        // version is not -1.
        boolean changed = version != loadedVersion;
        loadedVersion = version;
        if (l != null) l.onLoadingFinished(changed);
        requestRender();
    }

    public int size() {
        return size;
    }

    public MediaItemBase get(int index) {
        if (index < 0 || index >= size) return null;
        // The group may have shrunk since the last refresh, so an index inside the snapshot can
        // still be out of range.
        try {
            return source.getItem(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** Cached thumbnail of the item at index, or null while it is being decoded. */
    public Bitmap getThumbnail(int index, int type) {
        final MediaItemBase item = get(index);
        if (item == null) return null;
        final MediaPath path = item.getPath();
        Bitmap bitmap = cache.get(path);
        if (bitmap != null || !active) return bitmap;
        final DecodeTask<Bitmap> task = item.loadThumbnail(type);
        if (task == null) return null;
        synchronized (pending) {
            // A decode for this path is already queued or running.
            if (!pending.add(path)) return null;
        }
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    result = task.load(new LoaderCallback());
                } catch (RuntimeException e) {
                    result = null;
                }
                // Removed before caching, so a failed or dropped decode can be retried on a later
                // draw.
                synchronized (pending) {
                    pending.remove(path);
                }
                // Results that arrive after pause are thrown away, since pause has already emptied
                // the cache.
                if (result != null && active) {
                    cache.put(path, result);
                    requestRender();
                }
            }
        });
        return null;
    }

    protected void requestRender() {
        if (host.getRenderRoot() != null) {
            host.getRenderRoot().requestRender();
        }
    }

    protected void post(Runnable r) {
        handler.post(r);
    }

    private final class LoaderCallback implements DecodeCallback {
        @Override
        public boolean isCanceled() {
            return !active;
        }

        @Override
        public void setMode(int mode) {
        }
    }
}
