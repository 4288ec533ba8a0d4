/*
 * Per-row view cache for the share-to-app list: it holds a row's icon and label views plus the app
 * entry currently bound to that row.
 */
package com.qihoo.yunpan.album.activity;

import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    ImageView icon;
    TextView label;
    ResolveInfo info;
    final PhotoShareToAppActivity activity;

    AppViewHolder(PhotoShareToAppActivity activity) {
        this.activity = activity;
    }
}
