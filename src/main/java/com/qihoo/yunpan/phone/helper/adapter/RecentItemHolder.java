/*
 * Caches the views of one recent-file row and the NodeHolder last bound to it; getView stores an
 * instance as the row view's tag, and RecentClickListener reads the file field back from a view's
 * tag.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.NodeHolder;

class RecentItemHolder {
    final RecentFilesAdapter owner;
    ImageView iconView;
    LinearLayout itemLayout;
    RelativeLayout headerLayout;
    TextView headerText;
    TextView nameText;
    TextView detailText;
    NodeHolder file;

    RecentItemHolder(RecentFilesAdapter owner) {
        this.owner = owner;
    }
}
