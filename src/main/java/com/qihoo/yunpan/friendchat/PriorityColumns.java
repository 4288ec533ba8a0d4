package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Long press on cell 1 of an image row.
 */
class PriorityColumns implements View.OnLongClickListener {

    final ChatImageAdapter adapter;

    PriorityColumns(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.dispatchItemLongClick(v, 1);
        // Returns false, so the long press is not consumed and releasing it still counts as a
        // click.
        return false;
    }
}
