/*
 * Caches the views of one upload-file row and the File it currently shows. getView sets the file
 * on every bind, so the checkbox listener can read it through the holder tag.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class UploadFileViewHolder {
    public File file;
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    TextView timeView;
    ImageView checkBox;
    final UploadFileAdapter adapter;

    public UploadFileViewHolder(UploadFileAdapter uploadFileAdapter) {
        adapter = uploadFileAdapter;
    }
}
