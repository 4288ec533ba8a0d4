/*
 * A long press outside selection mode 1 hands the position to the activity's toggleItem, and in
 * mode 1 it does nothing. It always returns true, which consumes the press so no click follows it.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * GridView的Item长按的监听器，非选择模式下切换该项
 */
class GridItemLongClickListener implements View.OnLongClickListener {
    final CloudAlbumAdapter adapter;
    final int position;

    GridItemLongClickListener(CloudAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.activity.adapter.getMode() != 1) {
            adapter.activity.toggleItem(position);
        }
        return true;
    }
}
