package com.qihoo.yunpan.phone.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pads the pager by the height of the popup over it, so no page lies under the popup.
 */
class PagerDelayRunnable implements Runnable {
    final BottomToolBar owner;
    final ViewPager pager;
    final View topView;

    PagerDelayRunnable(BottomToolBar owner, ViewPager pager, View topView) {
        this.owner = owner;
        this.pager = pager;
        this.topView = topView;
    }

    @Override
    public void run() {
        // getHeight is 0 until topView has been laid out, so this must run after layout. The left,
        // top and right padding are set to 0.
        pager.setPadding(0, 0, 0, topView.getHeight());
    }
}
