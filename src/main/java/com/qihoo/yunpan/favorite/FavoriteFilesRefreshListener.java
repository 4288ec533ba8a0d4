/*
 * Handles each pull-to-refresh of the file favourites by having the fragment first check that the
 * account is ready and then start its delayed refresh.
 */
package com.qihoo.yunpan.favorite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh: reloads the files and closes the indicator a second later.
 */
class FavoriteFilesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FavoriteFilesFragment fragment;

    FavoriteFilesRefreshListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.checkAccountReady();
        fragment.refreshDelayed();
    }
}
