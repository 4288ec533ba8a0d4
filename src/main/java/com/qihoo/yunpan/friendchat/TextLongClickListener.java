/*
 * Reports a long press on a text row as a long press on that row's position. Returning true
 * consumes the press, so no click follows on release.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class TextLongClickListener implements View.OnLongClickListener {

    final ChatTextItemView itemView;

    TextLongClickListener(ChatTextItemView itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) itemView.getTag();
            itemView.itemListener.onItemLongPress(tag.position);
        }

        return true;
    }
}
