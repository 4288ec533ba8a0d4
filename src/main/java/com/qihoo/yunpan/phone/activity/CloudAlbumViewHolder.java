/*
 * Caches the views of one album grid cell so getView can rebind a recycled cell without searching
 * its layout again. AlbumImageLoadListener also keeps one of these to repaint the cell's photo
 * view.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.phone.widget.PhotoView;

/**
 * 一个GridItem的所有数据元素
 */
class CloudAlbumViewHolder {
    final CloudAlbumNodeActivity activity;

    ImageView selectBox;
    PhotoView photoView;
    TextView titleText;
    RelativeLayout infoLayout;
    LinearLayout downloadStatusZone;
    RelativeLayout downloadZone;
    ImageView statusImage;
    TextView statusText;
    ProgressBar progressBar;

    CloudAlbumViewHolder(CloudAlbumNodeActivity activity) {
        this.activity = activity;
    }
}
