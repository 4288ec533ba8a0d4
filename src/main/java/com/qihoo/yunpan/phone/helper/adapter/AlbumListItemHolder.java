/*
 * Holds one AlbumListAdapter row's icon, title, detail and hover views, plus the adapter given at
 * construction.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AlbumListItemHolder {
    final AlbumListAdapter owner;
    ImageView icon;
    TextView title;
    TextView detail;
    View hover;

    AlbumListItemHolder(AlbumListAdapter owner) {
        this.owner = owner;
    }

}
