package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * A tap outside the items closes the "more" menu.
 */
class MoreViewClickListener implements View.OnClickListener {
    final BottomToolBar owner;

    MoreViewClickListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Always hides, with no check of whether the menu is showing.
        owner.hideMoreAnimated();
    }
}
