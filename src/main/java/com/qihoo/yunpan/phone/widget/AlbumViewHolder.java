/*
 * Caches one album row's child views for AlbumListAdapter. getView fills it, stores it as the row
 * tag and resets its position on each bind.
 */
package com.qihoo.yunpan.phone.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

class AlbumViewHolder extends BaseViewHolder {

    final AlbumListAdapter owner;
    TextView name;
    ImageView thumb;
    TextView photoCount;
    TextView summary;
    ImageView checkBox;

    AlbumViewHolder(AlbumListAdapter owner) {
        this.owner = owner;
    }

}
