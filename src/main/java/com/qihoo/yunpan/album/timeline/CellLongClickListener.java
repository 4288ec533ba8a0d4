/*
 * Forwards a long press on a photo cell to the selection listener with the cell's bound photo, and
 * always reports the press as consumed.
 */
package com.qihoo.yunpan.album.timeline;

import android.view.View;

class CellLongClickListener implements View.OnLongClickListener {

    final AlbumTimelineAdapter owner;

    CellLongClickListener(AlbumTimelineAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        CellTag tag = (CellTag) v.getTag();
        if (owner.selectionListener != null) {
            owner.selectionListener.onPhotoLongClick(tag.photo);
        }
        return true;
    }
}
