package com.qihoo.yunpan.favorite;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh: reloads the files and closes the indicator a second later.
 */
class FavoriteFilesRefreshListener implements OnRefreshListener {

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
