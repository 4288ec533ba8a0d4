/*
 * Holds the widgets of one member row and the Recipient bound to it; it is the tag of both the row
 * and its add button, which is how the click listener finds the recipient.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.Recipient;

/**
 * 好友视图持有者。
 */
public class AlbumMemberListViewHolder {
    final AlbumMemberListAdapter adapter;

    public Recipient invite;
    ImageView avatar;
    TextView name;
    ImageView checkBox;
    ImageView creatorBadge;
    TextView level;
    TextView addButton;

    public AlbumMemberListViewHolder(AlbumMemberListAdapter adapter) {
        this.adapter = adapter;
    }
}
