/*
 * Forwards a tap on a file message's get button to the item listener. It reads the row position
 * from the button's own tag, which ChatFileItemView.bindTag sets.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class FileGetClickListener implements View.OnClickListener {

    final ChatFileItemView itemView;

    FileGetClickListener(ChatFileItemView itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) v.getTag();
            itemView.itemListener.onGetClick(tag.position);
        }
    }
}
