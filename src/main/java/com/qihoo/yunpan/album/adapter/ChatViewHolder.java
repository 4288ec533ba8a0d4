package com.qihoo.yunpan.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumBase;

/**
 * Views of one row of the new shares list: whom the share is with and its last message.
 */
public class ChatViewHolder {
    /**
     * Row index at the last bind; rows are reused, so it changes on every bind.
     */
    public int position;
    /**
     * Entry the row was last bound to.
     */
    public AlbumBase friend;
    public ImageView avatar;
    public TextView name;
    public TextView message;
    public TextView time;
}
