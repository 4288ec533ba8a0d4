/*
 * Caches the title text view of an album group header along with its owning adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class AlbumTitleViewHolder {
    TextView titleView;
    final CloudAlbumPhotoAdapter owner;

    AlbumTitleViewHolder(CloudAlbumPhotoAdapter owner) {
        this.owner = owner;
    }
}
