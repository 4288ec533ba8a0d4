/*
 * Long-press listener fixed to one row position, forwarding it to ChatFileAdapter.onItemLongClick.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class ChatFileLongClickListener implements View.OnLongClickListener {
    final ChatFileAdapter adapter;
    final int position;
    ChatFileLongClickListener(ChatFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.onItemLongClick(v, position);
        // Returning false leaves the press unconsumed, so a normal click may follow.
        return false;
    }

}
