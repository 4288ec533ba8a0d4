/*
 * Caches the child views of one comment row so CommentListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.qihoo.yunpan.friendscircle;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    final CommentListAdapter adapter;
    
    CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView avatarImage;
    TextView userNameText;
    TextView msgText;
    TextView timeText;
    ImageView totalImage;
    ImageView praiseStatusImage;
}
