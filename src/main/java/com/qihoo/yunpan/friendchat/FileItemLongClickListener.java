/*
 * Forwards a long press on an upload row to the item listener, using the row position from the
 * view's tag.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class FileItemLongClickListener implements View.OnLongClickListener {
    final FileItemView itemView;

    FileItemLongClickListener(FileItemView itemView) {
        this.itemView = itemView;
    }

    public boolean onLongClick(View v) {
        if (itemView.itemListener != null) {
            ViewHolderTag holder = (ViewHolderTag) itemView.getTag();
            itemView.itemListener.onItemLongPress(holder.position);
            // True consumes the long press. With no listener it returns false, so the press counts
            // as unhandled.
            return true;
        }
        return false;
    }
}
