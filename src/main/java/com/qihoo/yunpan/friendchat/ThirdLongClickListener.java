package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Long press on cell 2 of an image row.
 */
class ThirdLongClickListener implements View.OnLongClickListener {

    final ChatImageAdapter adapter;

    ThirdLongClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.dispatchItemLongClick(v, 2);
        // Returns false, so the long press is not consumed and releasing it still counts as a
        // click.
        return false;
    }
}
