package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view cache for AlbumAdapter2.
 */
class AlbumHolder {
    final AlbumAdapter2 owner;

    ImageView icon;
    TextView title;
    TextView count;
    View content;

    AlbumHolder(AlbumAdapter2 owner) {
        this.owner = owner;
    }
}
