/*
 * Base of the gallery's items: a path, a data version, and getters whose defaults describe an item
 * with no thumbnail, no size and no flags. Each item registers itself with its path when built.
 * getInfo gathers the getters into one MediaInfo, so subclasses only need to override the getters.
 */
package com.fenredex.api.data;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import com.fenredex.api.ui.decode.DecodeTask;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One entry of a media group: a photo, a video or a section header. Thumbnail type 1 is the
 * grid square, type 2 the screen-sized picture.
 */
public abstract class MediaItemBase extends com.fenredex.api.media.MediaItemBase {
    public static final int TYPE_MICROTHUMBNAIL = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int SUPPORT_FULL_IMAGE = 0x40;
    public static final int SUPPORT_SHOW_ON_MAP = 0x4000;

    /**
     * One counter serves all items and groups; incrementAndGet keeps the values unique across
     * threads, starting at 1.
     */
    private static final AtomicLong VERSION = new AtomicLong();

    protected final MediaPath path;
    protected long dataVersion;

    protected MediaItemBase(MediaPath path, long version) {
        this.path = path;
        dataVersion = version;
        // The path then returns the newest item built for it.
        path.setMediaItem(this);
    }

    public static long nextVersion() {
        return VERSION.incrementAndGet();
    }

    public static long nextVersionNumber() {
        return nextVersion();
    }

    public static int getTargetSize(int type) {
        // Type 1 gives 200; type 2 and any other value give 1280.
        return type == TYPE_MICROTHUMBNAIL ? 200 : 1280;
    }

    @Override
    public MediaPath getPath() {
        return path;
    }

    public MediaPath getMediaPath() {
        return path;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public boolean prepareFile(int type) {
        return false;
    }

    public DecodeTask<Bitmap> loadThumbnail(int type) {
        // A null task makes MediaDataLoader return no thumbnail, so the grid draws a placeholder.
        return null;
    }

    public DecodeTask<BitmapRegionDecoder> createRegionTask() {
        return null;
    }

    public String getMimeType() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getMediaType() {
        return 0;
    }

    public MediaInfo getInfo() {
        MediaInfo info = new MediaInfo();
        info.name = getName();
        info.mimeType = getMimeType();
        info.width = getWidth();
        info.height = getHeight();
        info.createTime = getCreateTime();
        info.modifiedTime = getModifiedTime();
        return info;
    }

    public long getCreateTime() {
        return 0;
    }

    public long getModifiedTime() {
        return 0;
    }

    public int getFlags() {
        return 0;
    }

    public int getSupportedOperations() {
        // The two SUPPORT_ constants are single bits, so several can be combined in one flags
        // value.
        return getFlags();
    }

    public Uri getUri() {
        return null;
    }

    public String getName() {
        return null;
    }
}
