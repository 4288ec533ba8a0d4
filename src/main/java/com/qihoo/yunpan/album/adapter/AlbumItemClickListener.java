package com.qihoo.yunpan.album.adapter;

/**
 * Told which row of a friend or album list was tapped.
 */
public interface AlbumItemClickListener {
    /**
     * position is the adapter row index of the tapped row.
     */
    void onItemClick(int position);
}
