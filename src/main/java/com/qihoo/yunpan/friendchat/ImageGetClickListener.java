/*
 * Forwards a tap on an image message's get button to the item listener. It reads the row position
 * from the button's own tag, which ChatImageItemView.bindTag sets.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class ImageGetClickListener implements View.OnClickListener {

    final ChatImageItemView itemView;

    ImageGetClickListener(ChatImageItemView itemView) {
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
