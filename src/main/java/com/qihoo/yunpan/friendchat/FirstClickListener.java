/*
 * Forwards a click on the first image cell of a row to the adapter's dispatchItemClick with cell
 * index 0.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

/**
 * Click on cell 0 of an image row.
 */
class FirstClickListener implements View.OnClickListener {

    final ChatImageAdapter adapter;

    FirstClickListener(ChatImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(v, 0);
    }
}
