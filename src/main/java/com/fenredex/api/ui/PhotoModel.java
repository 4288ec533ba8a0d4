package com.fenredex.api.ui;

import android.graphics.Bitmap;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;

/**
 * Pages of the photo view. Offsets are relative to the current page (0 current, -1 previous).
 */
public interface PhotoModel {
    boolean isEmpty();

    int getCount();

    int getCurrentIndex();

    /**
     * PhotoView asks only for offsets -1, 0 and 1.
     */
    MediaItemBase getMediaItem(int offset);

    /** Decoded picture of a page, or null while it loads. */
    Bitmap getScreenNail(int offset);

    /**
     * Takes an absolute index, unlike the offsets above.
     */
    void moveTo(int index);

    void setSource(MediaGroup group);

    MediaGroup getSource();

    /** Removes the item at an index of the source. */
    void removeAt(int index);

    /** Re-reads the source, keeping the current item where it still is. */
    void reload();

    void resume();

    void pause();
}
