/*
 * Handles each pull-to-refresh of the image favourites by making the fragment reload with
 * refresh() and then call scheduleRefresh(), as its load callbacks also do.
 */
package com.qihoo.yunpan.favorite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of the image favourites.
 */
class FavoriteImageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FavoriteImageFragment fragment;

    FavoriteImageRefreshListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refresh();
        fragment.scheduleRefresh();
    }
}
