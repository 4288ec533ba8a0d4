/*
 * Lets an image-list observer receive SelectionListener events: the count goes to onDataChanged as
 * its index, and each item change goes to onMediaUpdated.
 */
package com.fenredex.api.ui;

import com.fenredex.api.data.MediaPath;

/**
 * Selection callbacks under the names the image list uses.
 */
public interface ImageListObserver extends SelectionListener {
    void onDataChanged(int index);

    void onMediaUpdated(MediaPath path, boolean forward);

    @Override
    default void onSelectionCountChanged(int count) {
        onDataChanged(count);
    }

    @Override
    default void onItemSelectionChanged(com.fenredex.api.media.MediaPath path, boolean selected) {
        // The cast needs the path to be a com.fenredex.api.data.MediaPath.
        onMediaUpdated((MediaPath) path, selected);
    }
}
