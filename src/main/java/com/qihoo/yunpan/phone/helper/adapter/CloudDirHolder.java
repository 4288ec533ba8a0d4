/*
 * Holds one cloud folder row's icon, title, detail and hover views, together with its adapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 云盘目录列表的一行
 */
class CloudDirHolder {
    final CloudDirAdapter adapter;
    ImageView icon;
    TextView title;
    TextView detail;
    View hover;

    CloudDirHolder(CloudDirAdapter adapter) {
        this.adapter = adapter;
    }
}
