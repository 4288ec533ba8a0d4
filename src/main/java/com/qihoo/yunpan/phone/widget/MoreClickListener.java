package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * "更多" opens the menu of the remaining items, or closes it when it shows.
 */
class MoreClickListener implements View.OnClickListener {
    final BottomToolBar owner;

    MoreClickListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The same button toggles the menu: a second tap while the menu shows closes it instead of
        // opening it again.
        if (owner.isMoreShowing()) {
            owner.hideMoreAnimated();
        } else {
            owner.showMoreDelayed();
        }
    }
}
