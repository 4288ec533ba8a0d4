/*
 * Holds the widgets of one member row and the CloudItem bound to it; it is the tag of both the row
 * and its checkbox.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

/**
 * 好友视图持有者。
 */
public class AlbumMemberAddViewHolder {
    final AlbumMemberAddAdapter adapter;

    public CloudItem member;
    ImageView avatar;
    TextView name;
    ImageView checkBox;

    public AlbumMemberAddViewHolder(AlbumMemberAddAdapter adapter) {
        this.adapter = adapter;
    }
}
