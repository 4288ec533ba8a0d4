/*
 * Caches one MemberListAdapter row's views and the AlbumBean bound to it, and is reached through
 * the add button's tag.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.AlbumBean;

public class MemberViewHolder {
    final MemberListAdapter adapter;
    ImageView icon;
    ImageView creatorBadge;
    TextView nameView;
    ImageView checkBox;
    TextView levelView;
    TextView addButton;
    public AlbumBean member;

    public MemberViewHolder(MemberListAdapter adapter) {
        this.adapter = adapter;
    }
}
