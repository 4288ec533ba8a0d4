/*
 * Caches one AlbumMemberAddAdapter row's views and the CloudItem last bound to it, and is reached
 * through the check image's tag.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

public class AlbumMemberViewHolder {

    final AlbumMemberAddAdapter adapter;
    ImageView icon;
    TextView name;
    ImageView checkBox;
    public CloudItem member;

    public AlbumMemberViewHolder(AlbumMemberAddAdapter adapter) {
        this.adapter = adapter;
    }

}
