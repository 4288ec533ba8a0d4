/*
 * Holds the icon, title, count and content views of one LocalAlbumSelectAdapter row, plus the
 * adapter given at construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view cache for LocalAlbumSelectAdapter.
 */
class AlbumHolder {
    final LocalAlbumSelectAdapter owner;

    ImageView icon;
    TextView title;
    TextView count;
    View content;

    AlbumHolder(LocalAlbumSelectAdapter owner) {
        this.owner = owner;
    }
}
