/*
 * Holds one chat file row's icon, title and size views, stored as the row view's tag so a recycled
 * view can be reused.
 */
package com.qihoo.yunpan.friendchat;

import android.widget.ImageView;
import android.widget.TextView;

class ChatFileViewHolder {
    final ChatFileAdapter adapter;
    ImageView icon;
    TextView title;
    TextView size;
    ChatFileViewHolder(ChatFileAdapter adapter) {
        this.adapter = adapter;
    }
}
