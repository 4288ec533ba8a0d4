/*
 * Holds a photo cell's cover and selection marker; it is the tag of both the cell and its cover.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;

/**
 * 相册照片视图控制器，记录自身信息。
 */
public class AlbumNodeViewHolder {

    final AlbumNodeAdapter adapter; // 父适配器

    public int position; // 此视图的item位置

    ImageView cover;

    ImageView selectBox;

    public AlbumNodeViewHolder(AlbumNodeAdapter adapter) {
        this.adapter = adapter;
    }
}
