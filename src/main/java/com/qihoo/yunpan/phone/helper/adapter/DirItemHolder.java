/*
 * Holds the icon, title, detail and hover views of one SelectDirAdapter row, found once in
 * getView.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DirItemHolder {
    final SelectDirAdapter owner;
    ImageView icon;
    TextView title;
    TextView detail;
    View hover;

    DirItemHolder(SelectDirAdapter owner) {
        this.owner = owner;
    }
}
