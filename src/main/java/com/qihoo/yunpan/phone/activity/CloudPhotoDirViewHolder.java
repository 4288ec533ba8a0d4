/*
 * Holds one row's icon, name and count views plus its current item, stored as the row's tag by
 * CloudPhotoDirAdapter for reuse.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * 分类目录ViewHolder
 */
public class CloudPhotoDirViewHolder {
    final SelectCloudPhotoDirActivity activity;

    public CloudPhotoDirViewHolder(SelectCloudPhotoDirActivity activity) {
        this.activity = activity;
    }

    ImageView icon;
    TextView nameView;
    TextView countView;
    FileNode item;
}
