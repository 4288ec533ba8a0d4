package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Handles a long press on the second thumbnail and reports the whole message's position.
 */
class ImageSecondLongClickListener implements View.OnLongClickListener {

    final ChatImageItemView itemView;

    ImageSecondLongClickListener(ChatImageItemView itemView) {
        super();
        this.itemView = itemView;
    }

    /**
     * Returning true consumes the long press, so no click on release follows.
     */
    @Override
    public boolean onLongClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) itemView.getTag();
            itemView.itemListener.onItemLongPress(tag.position);
        }
        return true;
    }
}
