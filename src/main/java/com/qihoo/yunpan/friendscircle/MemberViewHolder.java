package com.qihoo.yunpan.friendscircle;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

/**
 * Caches one friend row's views and the member it shows. The holder is set as the checkbox tag so
 * click handling can find that member.
 */
public class MemberViewHolder
{
    final FriendsSelectAdapter adapter;
    
    public MemberViewHolder(FriendsSelectAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    ImageView avatarView;
    TextView nameText;
    ImageView checkBox;
    public CloudItem member;
}
