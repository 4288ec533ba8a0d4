/*
 * Reports a tap on the first image thumbnail as sub-item 0 of the row. The position comes from the
 * item view's tag rather than the tapped view's tag.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class ImageFirstClickListener implements View.OnClickListener {

    final ChatImageItemView itemView;

    ImageFirstClickListener(ChatImageItemView itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) itemView.getTag();
            itemView.itemListener.onSubItemClick(tag.position, 0);
        }
    }
}
