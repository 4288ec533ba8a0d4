package com.qihoo.yunpan.friendscircle;

import android.view.ViewTreeObserver;

/**
 * Captures the header's height once it has been measured.
 */
class HeaderHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final FriendsCircleListView listView;
    
    HeaderHeightListener(FriendsCircleListView listView) {
        this.listView = listView;
    }
    
    @Override
    public boolean onPreDraw() {
        // Before the first measure pass the height is 0, so the listener stays registered until a
        // real height appears.
        if (listView.headerView.getMeasuredHeight() > 0)
        {
            listView.measuredHeaderHeight = listView.headerView.getMeasuredHeight();
            listView.headerView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true lets the frame draw.
        return true;
    }
}
