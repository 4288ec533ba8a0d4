package com.qihoo.yunpan.friendscircle;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//每帖的ViewHolder
class ItemViewHolder
{
    /**
     * Holds the views of one feed row so they are looked up once and reused on recycling.
     */
    final FriendsCircleAdapter owner;
    
    ItemViewHolder(FriendsCircleAdapter adapter)
    {
        this.owner = adapter;
    }
    
    TextView countText;
    FrameLayout imageContainer;
    FrameLayout videoContainer;
    LinearLayout praiseLayout;
    TextView praiseText;
    LinearLayout commentLayout;
    TextView commentText;
    TextView moreText;
    TextView likeText;
    TextView contentText;
    ImageView avatarView;
    ImageView imageView1;
    ImageView imageView2;
    
    TextView timeText;
    TextView nameText;
    /**
     * Adapter position of the row this holder currently shows. It changes whenever the view is
     * recycled.
     */
    int position;
}
