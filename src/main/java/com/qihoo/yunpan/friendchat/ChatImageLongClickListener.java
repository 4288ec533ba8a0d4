/*
 * Long-press listener for the first image of a grid row; it reports column 0 to ChatImageAdapter,
 * which adds the row offset.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class ChatImageLongClickListener implements View.OnLongClickListener {
    final ChatImageAdapter adapter;
    ChatImageLongClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public boolean onLongClick(View v) {
        adapter.dispatchItemLongClick(v, 0);
        return false;
    }

}
