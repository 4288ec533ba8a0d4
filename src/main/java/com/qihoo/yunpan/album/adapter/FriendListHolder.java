package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

/**
 * Views of one row of the recent friends list, and the friend it shows.
 */
public class FriendListHolder {
    public CloudItem friend;
    public int position;
    public ImageView avatar;
    public TextView name;
    public TextView unread;
}
