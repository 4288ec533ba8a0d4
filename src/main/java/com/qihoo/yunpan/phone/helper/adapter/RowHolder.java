/*
 * View holder for a DownloadedFileAdapter row: it holds references to the row's child views and a
 * status value, plus the adapter that created it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RowHolder {

    final DownloadedFileAdapter owner;

    ImageView icon;
    TextView nameView;
    LinearLayout container;
    TextView sizeView;
    public ImageView thumb;
    TextView timeView;
    public int status;
    View overlay;
    View badge;
    View divider;

    public RowHolder(DownloadedFileAdapter downloadedFileAdapter) {
        owner = downloadedFileAdapter;
    }

}
