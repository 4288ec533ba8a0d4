/*
 * Forwards a tap on an upload row to the item listener as a sub-item click at index 0. The row
 * position comes from the view's tag, which the adapter sets.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class FileItemClickListener implements View.OnClickListener {
    final FileItemView itemView;

    FileItemClickListener(FileItemView itemView) {
        this.itemView = itemView;
    }

    public void onClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag tag = (ViewHolderTag) itemView.getTag();
            itemView.itemListener.onSubItemClick(tag.position, 0);
        }
    }
}
