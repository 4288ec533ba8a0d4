/*
 * Cached views for one photo grid cell plus the FileNode it currently shows. createView tags both
 * the cell and its photo view with this holder, and bindItem updates photoItem.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.PhotoView;

public class PhotoItemHolder {

    PhotoView photo;
    TextView titleText;
    TextView subtitleText;
    ImageView checkBox;

    public FileNode photoItem;
    final ImageAdapter adapter;

    public  PhotoItemHolder(ImageAdapter imageAdapter) {
        adapter = imageAdapter;
    }
}
