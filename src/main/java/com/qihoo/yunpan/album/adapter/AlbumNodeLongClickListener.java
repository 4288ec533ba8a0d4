/*
 * Forwards a long press on a photo cover to the adapter's OnNodeLongClickListener, with the
 * position from the cover's AlbumNodeViewHolder tag.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.View;

class AlbumNodeLongClickListener implements View.OnLongClickListener {

    final AlbumNodeAdapter adapter;

    AlbumNodeLongClickListener(AlbumNodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        AlbumNodeViewHolder holder = (AlbumNodeViewHolder) v.getTag();
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(holder.position);
        }
        // Returning false tells Android the long press was not consumed.
        return false;
    }

}
