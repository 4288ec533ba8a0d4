/*
 * Callbacks of the full-screen photo view to its host. The PhotoView shown calls only onUserTap
 * with 0, 0, onImageRendered, onFilmStripChanged and onPictureCentered.
 */
package com.fenredex.api.ui;

import com.fenredex.api.data.MediaPath;

/**
 * Events of the full-screen photo view.
 */
public interface PhotoViewListener {
    void onUserTap(int direction, int motion);

    void onFullScreenChanged(boolean full);

    void onBarsAllowed(boolean allowed);

    void onBarsWanted();

    void onImageRendered();

    void onMediaDeleted(MediaPath path, int index);

    void onDeleteUndone();

    void onDeleteCommitted();

    void onFilmStripChanged(boolean hidden);

    void onPictureCentered(boolean centered);

    void onUndoBarChanged(boolean show);
}
