package com.fenredex.api.ui;

import com.fenredex.api.data.MediaPath;

/**
 * Told when what a grid shows for an item changed, or that an item is wanted soon.
 */
public interface ImageLoadListener {
    /**
     * TransferColumns always passes 0 after an item state changes.
     */
    void onContentChanged(int index);

    void onRequest(MediaPath path, boolean highPriority);
}
