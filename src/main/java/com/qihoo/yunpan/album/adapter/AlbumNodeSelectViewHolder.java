/*
 * Holds a picker cell's ImageView and its bound position; it is the tag of both the cell and the
 * image.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;

/**
 * 相册照片选择视图持有者。
 */
public class AlbumNodeSelectViewHolder {

    final AlbumNodeSelectAdapter adapter; // 父适配器

    public int position; // 此视图的item位置

    ImageView image;

    public AlbumNodeSelectViewHolder(AlbumNodeSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
