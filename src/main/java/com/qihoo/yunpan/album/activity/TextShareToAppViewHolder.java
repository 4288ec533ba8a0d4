/*
 * Row holder for the share-to-app list: the icon and label views of one row plus the ResolveInfo
 * currently bound to it.
 */
package com.qihoo.yunpan.album.activity;

import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

class TextShareToAppViewHolder {

    final TextShareToAppActivity activity;

    ImageView icon;

    TextView label;

    ResolveInfo info;

    TextShareToAppViewHolder(TextShareToAppActivity activity) {
        this.activity = activity;
    }
}
