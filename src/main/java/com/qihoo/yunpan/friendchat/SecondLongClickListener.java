/*
 * Forwards a long press to the adapter as a long click on cell 1, returning false so the long
 * click is not reported as consumed.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Long press on cell 1 of an image row.
 */
class SecondLongClickListener implements View.OnLongClickListener {

    final ChatImageAdapter adapter;

    SecondLongClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.dispatchItemLongClick(v, 1);
        return false;
    }
}
