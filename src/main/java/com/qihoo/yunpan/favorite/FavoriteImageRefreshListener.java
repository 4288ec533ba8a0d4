package com.qihoo.yunpan.favorite;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh of the image favourites.
 */
class FavoriteImageRefreshListener implements OnRefreshListener {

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
