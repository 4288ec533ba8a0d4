package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

/**
 * Cached title view of one album section header.
 */
class AlbumTitleViewHolder {
    TextView titleView;
    final AlbumAdapter3 owner;

    AlbumTitleViewHolder(AlbumAdapter3 owner) {
        this.owner = owner;
    }
}
