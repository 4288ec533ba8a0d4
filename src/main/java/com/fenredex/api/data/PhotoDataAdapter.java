/*
 * Serves a photo pager: it maps an offset from the current page to an item of the source group,
 * hands out decoded pictures for offsets -1, 0 and +1, and queues background decodes for the ones
 * missing. Decodes run one at a time on a single shared thread, and their results are posted back
 * to the main looper, where they enter the picture map under this object's monitor before the view
 * is invalidated. Moving, reloading and resuming trim the map to the neighbours and report the
 * index and path to the data listener. Pausing clears both maps, and running decodes then see
 * themselves as cancelled.
 */
package com.fenredex.api.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenredex.api.ui.PhotoModel;
import com.fenredex.api.ui.PhotoView;
import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.fenredex.api.ui.decode.DecodeTask;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pages of the gallery over a media group: keeps the current index, decodes the screen-sized
 * pictures of the current page and its neighbours, and tells the data listener what changed.
 */
public class PhotoDataAdapter implements PhotoModel {
    /**
     * Static, so every adapter shares one worker thread and decodes run strictly in the order they
     * were queued.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    private final ViewProvider host;
    private final PhotoView photoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's monitor; trim leaves at most three entries, for offsets -1, 0 and
     * +1.
     */
    private final HashMap<MediaPath, Bitmap> pictures = new HashMap<MediaPath, Bitmap>();
    /**
     * Holds paths with a decode queued or running, so a picture asked for on every frame is
     * decoded only once; only the keys are read.
     */
    private final HashMap<MediaPath, Boolean> loading = new HashMap<MediaPath, Boolean>();
    private MediaGroup source;
    private MediaPath currentPath;
    private int currentIndex;
    private DataListener listener;
    /**
     * Volatile because the decode thread reads it through isCanceled while the main thread changes
     * it in resume and pause.
     */
    private volatile boolean active;

    /**
     * Only the host, view, group, path and index hint are stored; the hint is used as is until
     * setSource looks the path up.
     */
    public PhotoDataAdapter(ViewProvider host, PhotoView view, MediaGroup source, MediaPath itemPath,
            int indexHint, int cameraIndex, boolean isPanorama, boolean isStaticCamera) {
        this.host = host;
        photoView = view;
        this.source = source;
        currentPath = itemPath;
        currentIndex = indexHint;
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEmpty() {
        return source.size() == 0;
    }

    @Override
    public int getCount() {
        return source.size();
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public MediaItemBase getMediaItem(int offset) {
        // Example: at current index 4 in a group of 5, offset +1 gives 5, which is out of range,
        // so null is returned; offset -1 gives item 3.
        int index = currentIndex + offset;
        return index >= 0 && index < source.size() ? source.getItem(index) : null;
    }

    @Override
    public synchronized Bitmap getScreenNail(int offset) {
        MediaItemBase item = getMediaItem(offset);
        if (item == null) return null;
        Bitmap b = pictures.get(item.getPath());
        // On a miss this returns null now and queues a decode; the picture appears on a later
        // frame, after the posted result invalidates the view.
        if (b == null) load(item);
        return b;
    }

    @Override
    public void moveTo(int index) {
        // An out-of-range index is ignored, and neither the listener nor the view hears of it.
        if (index < 0 || index >= source.size()) return;
        currentIndex = index;
        currentPath = source.getItem(index).getPath();
        // Trims after the index changes, so pictures that are now two or more pages away are
        // dropped.
        trim();
        notifyIndex();
        photoView.invalidate();
    }

    @Override
    public void setSource(MediaGroup group) {
        source = group;
        int found = -1;
        // Compares paths by reference, so an equal but distinct path object is not found and the
        // clamped old index is used instead.
        for (int i = 0, n = group.size(); i < n; i++) {
            if (group.getItem(i).getPath() == currentPath) {
                found = i;
                break;
            }
        }
        // Example: old index 7, path gone, new size 5 gives min(7, 4) = 4; for an empty group min
        // gives -1 and max lifts it to 0.
        currentIndex = found >= 0 ? found : Math.max(0, Math.min(currentIndex, group.size() - 1));
        // With an empty group the path becomes null, while currentIndex stays 0.
        currentPath = group.size() > 0 ? group.getItem(currentIndex).getPath() : null;
        trim();
        notifyLoaded();
        photoView.setNeedsReload(true);
    }

    @Override
    public MediaGroup getSource() {
        return source;
    }

    @Override
    public void removeAt(int index) {
        source.removeAt(index);
        // Removing an earlier item shifts the index down so the same item stays current; removing
        // the current item makes the next one current, or the new last one when it was at the end.
        if (index < currentIndex) currentIndex--;
        if (currentIndex >= source.size()) currentIndex = Math.max(0, source.size() - 1);
        currentPath = source.size() > 0 ? source.getItem(currentIndex).getPath() : null;
    }

    @Override
    public void reload() {
        source.reload();
        // Calling setSource with the same group finds the current path again after the reload and
        // notifies the listener.
        setSource(source);
    }

    @Override
    public void resume() {
        // Set before setSource so that decodes requested by the next draw are allowed to start.
        active = true;
        setSource(source);
    }

    @Override
    public synchronized void pause() {
        active = false;
        // Clearing the loading marks lets decodes be requested again after resume; results still
        // in flight are dropped by the active check when they arrive.
        pictures.clear();
        loading.clear();
    }

    private void notifyLoaded() {
        if (listener == null) return;
        // Start and finish are reported back to back because setSource loads nothing itself; the
        // current index follows.
        listener.onLoadingStarted();
        listener.onLoadingFinished(isEmpty());
        notifyIndex();
    }

    private void notifyIndex() {
        if (listener != null) listener.onIndexChanged(currentIndex, currentPath);
    }

    /** Keeps only the pictures of the current page and its neighbours. */
    private synchronized void trim() {
        // Copies only the neighbours that are already cached into a new map, so missing neighbours
        // never get empty entries.
        HashMap<MediaPath, Bitmap> keep = new HashMap<MediaPath, Bitmap>();
        for (int offset = -1; offset <= 1; offset++) {
            MediaItemBase item = getMediaItem(offset);
            if (item != null && pictures.containsKey(item.getPath())) {
                keep.put(item.getPath(), pictures.get(item.getPath()));
            }
        }
        pictures.clear();
        pictures.putAll(keep);
    }

    private void load(MediaItemBase item) {
        final MediaPath path = item.getPath();
        // Nothing is queued while paused or while the same path is already loading.
        if (!active || loading.containsKey(path)) return;
        final DecodeTask<android.graphics.Bitmap> task = item.loadThumbnail(MediaItemBase.TYPE_THUMBNAIL);
        // A null task leaves no loading mark, so the item is asked for again on the next request.
        if (task == null) return;
        loading.put(path, Boolean.TRUE);
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b;
                try {
                    b = task.load(new DecodeCallback() {
                        @Override
                        public boolean isCanceled() {
                            // The decoder polls this and can stop early once the adapter pauses.
                            return !active;
                        }

                        @Override
                        public void setMode(int mode) {
                        }
                    });
                } catch (RuntimeException e) {
                    // Any runtime failure counts as no picture, so the loading mark is still
                    // removed below.
                    b = null;
                }
                final Bitmap result = b;
                // The result is applied on the main thread; the loading mark is removed even for a
                // null result, so a failed item can be tried again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PhotoDataAdapter.this) {
                            loading.remove(path);
                            // A result that arrives after pause is discarded rather than cached.
                            if (result != null && active) pictures.put(path, result);
                        }
                        photoView.invalidate();
                    }
                });
            }
        });
    }
}
