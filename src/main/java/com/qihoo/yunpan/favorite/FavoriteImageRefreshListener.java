package com.qihoo.yunpan.favorite;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh of the image favourites.
 */
class FavoriteImageRefreshListener implements g {

    final FavoriteImageFragment fragment;

    FavoriteImageRefreshListener(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
        fragment.scheduleRefresh();
    }
}
