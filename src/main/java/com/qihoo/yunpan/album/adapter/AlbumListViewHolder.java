/*
 * Bundles the widgets of one album cell with the parent AlbumGridAdapter and the position and
 * AlbumInfo that the cell currently shows.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumInfo;

/**
 * 相册列表视图持有对象。
 */
public class AlbumListViewHolder {

    final AlbumGridAdapter adapter; // 父适配器

    public int position; // 此视图的item位置
    public AlbumInfo album; // 此视图对应的相册数据

    ImageView cover;
    ImageView owner;
    TextView albumCount;
    TextView title;
    View container;
    View moreButton;
    TextView createButton;

    public AlbumListViewHolder(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }
}
