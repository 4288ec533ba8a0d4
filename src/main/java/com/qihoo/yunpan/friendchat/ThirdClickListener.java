/*
 * Forwards a click on the third image cell of a row to the adapter's dispatchItemClick with cell
 * index 2.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Click on cell 2 of an image row.
 */
class ThirdClickListener implements View.OnClickListener {

    final ChatImageAdapter adapter;

    ThirdClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(v, 2);
    }
}
