/*
 * Caches the thumbnail, text and checkbox views of one upload-video row and the PhotoItem it
 * currently shows. UploadVideoAdapter sets video on every bind, so a listener reading the holder
 * from a tag gets the row's current item.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.phone.widget.UploadPhotoView;

public class UploadVideoViewHolder {
    public PhotoItem video;
    UploadPhotoView thumbnail;
    TextView nameView;
    TextView sizeView;
    TextView timeView;
    ImageView checkBox;
    final UploadVideoAdapter adapter;

    public UploadVideoViewHolder(UploadVideoAdapter uploadVideoAdapter) {
        adapter = uploadVideoAdapter;
    }
}
