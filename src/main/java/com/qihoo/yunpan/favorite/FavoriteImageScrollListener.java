package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;

/**
 * Passes the list's scrolling to the pull-to-refresh view, which needs it to tell when the list
 * is at the top.
 */
class FavoriteImageScrollListener implements AbsListView.OnScrollListener {

    final FavoriteImageFragment fragment;

    FavoriteImageScrollListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fragment's pullToRefreshList must already be set when scrolling starts. Arguments
        // pass on unchanged.
        fragment.pullToRefreshList.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions and counts are passed on as received.
        fragment.pullToRefreshList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
