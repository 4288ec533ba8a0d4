/*
 * View holder for one grid cell that caches its thumbnail, title, type icon and check box views,
 * along with the FileListAdapter that created it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

/**
 * 见{@link FileListAdapter}
 */
class ItemHolder extends BaseViewHolder {

    final FileListAdapter adapter;
    ImageView thumbnail;
    TextView title;
    ImageView typeIcon;
    ImageView checkBox;

    ItemHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
