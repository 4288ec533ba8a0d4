package com.fenredex.api.ui;

import com.fenredex.api.media.MediaPath;

/**
 * Told when the selection of a grid changes.
 */
public interface SelectionListener {
    void onSelectionCountChanged(int count);

    void onItemSelectionChanged(MediaPath path, boolean selected);
}
