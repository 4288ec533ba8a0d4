/*
 * Forwards a click to the owning BottomToolBar's multi-action listener as onBackClick; nothing
 * happens while that listener is null.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * 退出多选
 */
class ExitClickListener implements View.OnClickListener {
    final BottomToolBar owner;

    ExitClickListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.multiActionListener != null) {
            owner.multiActionListener.onBackClick();
        }
    }
}
