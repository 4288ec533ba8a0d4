/*
 * Caches the photo view and progress bar of one album cell, together with the adapter that created
 * it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

public class AlbumPhotoViewHolder {
    AlbumPhotoView photoView;
    ProgressBar progressBar;
    final CloudAlbumPhotoAdapter owner;

    public AlbumPhotoViewHolder(CloudAlbumPhotoAdapter owner){
        this.owner = owner;
    }
}
