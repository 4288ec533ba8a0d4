package com.qihoo.yunpan.favorite;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh: reloads the files and closes the indicator a second later.
 */
class FavoriteFilesRefreshListener implements g {

    final FavoriteFilesFragment fragment;

    FavoriteFilesRefreshListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.checkAccountReady();
        fragment.refreshDelayed();
    }
}
