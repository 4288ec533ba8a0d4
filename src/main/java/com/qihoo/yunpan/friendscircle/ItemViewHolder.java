/*
 * Caches the views of one friends-circle post row, from the avatar, name and time to the praise,
 * comment and forward areas, together with the row's position, so FriendsCircleAdapter can rebind
 * recycled rows.
 */
package com.qihoo.yunpan.friendscircle;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//每帖的ViewHolder
class ItemViewHolder
{
    final FriendsCircleAdapter owner;
    
    ItemViewHolder(FriendsCircleAdapter adapter)
    {
        this.owner = adapter;
    }
    
    TextView typeView;
    FrameLayout customZone;
    FrameLayout commentZone;
    LinearLayout praiseZone;
    TextView praiseTextView;
    LinearLayout commentEntryZone;
    TextView commentTextView;
    TextView extractView;
    TextView forwardView;
    TextView contentView;
    ImageView avatarView;
    ImageView praiseImageView;
    ImageView addCommentView;
    
    TextView timeView;
    TextView userNameView;
    int position;
}
