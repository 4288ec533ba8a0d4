/*
 * Forwards a tap on a photo cell to the adapter's selection listener, passing the photo last bound
 * into the cell's CellTag.
 */
package com.qihoo.yunpan.album.timeline;

import android.view.View;

class CellClickListener implements View.OnClickListener {

    final AlbumTimelineAdapter owner;

    CellClickListener(final AlbumTimelineAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        CellTag cellTag = (CellTag) v.getTag();
        owner.selectionListener.onPhotoClick(cellTag.photo);
    }
}
