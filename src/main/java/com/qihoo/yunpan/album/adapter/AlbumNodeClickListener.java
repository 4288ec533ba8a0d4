/*
 * Turns a tap on a photo cover into an onItemClick call on the adapter's listener, using the
 * position in the cover's AlbumNodeViewHolder tag. Nothing happens when no listener is set.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.View;

/**
 * 相册照片浏览视图点击监听器。
 */
class AlbumNodeClickListener implements View.OnClickListener {

    final AlbumNodeAdapter adapter;

    AlbumNodeClickListener(AlbumNodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AlbumNodeViewHolder holder = (AlbumNodeViewHolder) v.getTag();
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(holder.position);
        }
    }
}
