package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

/**
 * Cached photo view and progress bar of one album cell.
 */
public class AlbumPhotoViewHolder {
    AlbumPhotoView photoView;
    ProgressBar progressBar;
    final AlbumAdapter3 owner;

    public AlbumPhotoViewHolder(AlbumAdapter3 owner){
        this.owner = owner;
    }
}
