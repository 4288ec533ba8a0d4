/*
 * Reports a select-all press to the tool bar's multi-select listener, reading the direction from
 * the button's current text; nothing happens without a listener.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * 全选/全不选: the button reads "全选" while select all is offered.
 */
class CheckedClickListener implements View.OnClickListener {
    final BottomToolBar owner;

    CheckedClickListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.multiActionListener != null) {
            // Only the exact label 全选 gives true; any other text counts as select none.
            boolean selectAll = "全选".equals(owner.checkedButton.getText().toString());
            owner.multiActionListener.onSelectAllClick(selectAll);
        }
    }
}
