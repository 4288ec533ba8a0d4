/*
 * Click listener set on the file item's arrow zone in ChatFileItemView.createView; it keeps a
 * reference to that item view.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class FileArrowClickListener implements View.OnClickListener {

    final ChatFileItemView itemView;

    FileArrowClickListener(ChatFileItemView itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
    }
}
