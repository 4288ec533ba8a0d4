package com.qihoo.yunpan.friendchat;

import android.widget.ImageView;

/**
 * The three cells of one image row and the row's index.
 */
class ChatImageViewHolder {
    final ChatImageAdapter adapter;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    /**
     * Index of this row. Its cells are numbered 0, 1 and 2.
     */
    int row;

    ChatImageViewHolder(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }
}
