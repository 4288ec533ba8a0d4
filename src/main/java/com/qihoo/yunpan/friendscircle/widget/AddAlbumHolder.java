/*
 * View holder for the grid's add-album cell, kept in the cell's tag.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.widget.ImageView;

class AddAlbumHolder {
    final ImageAdapter adapter;

    AddAlbumHolder(ImageAdapter imageAdapter) {
        adapter = imageAdapter;
    }

    ImageView addButton;

}
