package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumBase;

/**
 * Views of one row of the all-friends list, and the friend or contact it shows.
 */
public class FriendViewHolder {
    public AlbumBase friend;
    public int position;
    public TextView section;
    public ImageView avatar;
    public TextView name;
    public TextView detail;
}
