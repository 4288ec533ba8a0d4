/*
 * Stores the item's path, thumbnail type and target size for a subclass's decode; load passes the
 * callback and the stored type on to decode.
 */
package com.fenredex.api.data;

import android.graphics.Bitmap;

import com.fenredex.api.ui.ViewProvider;
import com.fenredex.api.ui.decode.DecodeCallback;
import com.fenredex.api.ui.decode.DecodeTask;

/**
 * Decode job for one thumbnail type of one item.
 */
public abstract class ThumbnailTask implements DecodeTask<Bitmap> {
    protected final ViewProvider provider;
    protected final MediaPath path;
    protected final int type;
    protected final int targetSize;

    protected ThumbnailTask(ViewProvider provider, MediaPath path, int type, int targetSize) {
        this.provider = provider;
        this.path = path;
        this.type = type;
        this.targetSize = targetSize;
    }

    @Override
    public Bitmap load(DecodeCallback callback) {
        // The callback is passed on so that decode can ask isCanceled.
        return decode(callback, type);
    }

    public abstract Bitmap decode(DecodeCallback callback, int type);
}
