/*
 * Caches one ShareFileAdapter row's views. getView reassigns file on every bind and tags checkBox
 * with this holder for the click listener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;

public class ShareFileHolder {
    final ShareFileAdapter owner;


    ImageView icon;
    TextView title;
    TextView detail;
    View hover;
    public FileNode file;
    ImageView checkBox;

    public ShareFileHolder(ShareFileAdapter owner) {
        this.owner = owner;
    }

}
