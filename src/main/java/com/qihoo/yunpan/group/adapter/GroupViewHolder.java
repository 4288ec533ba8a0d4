/*
 * Caches one group row's views, plus the group and position that GroupListAdapter.bindView set on
 * it most recently.
 */
package com.qihoo.yunpan.group.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.GroupInfo2;

public class GroupViewHolder {
    final GroupListAdapter adapter;
    RelativeLayout itemLayout;
    ImageView groupImage;
    TextView nameView;
    TextView creatorView;
    TextView fileCountView;
    TextView joinButton;
    public GroupInfo2 group;
    public int position;

    public GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
