/*
 * Holds the text view of one grid cell, tied to its owning PhotoGridAdapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class AlbumTextHolder {

	TextView textView;
    final PhotoGridAdapter owner;

    AlbumTextHolder(PhotoGridAdapter owner) {
        this.owner = owner;
    }
}
