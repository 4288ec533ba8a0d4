/*
 * Forwards a click on the second image cell of a row to the adapter's dispatchItemClick with cell
 * index 1.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Click on cell 1 of an image row.
 */
class SecondClickListener implements View.OnClickListener {

    final ChatImageAdapter adapter;

    SecondClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(v, 1);
    }
}
