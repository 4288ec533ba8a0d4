/*
 * Click listener fixed to one row position; it passes the clicked view and that position back to
 * ChatFileAdapter.onItemClick.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class ChatFileClickListener implements View.OnClickListener {
    final ChatFileAdapter adapter;
    final int position;
    ChatFileClickListener(ChatFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.onItemClick(v, position);
    }

}
