package com.qihoo.yunpan.favorite;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;
import com.qihoo.yunpan.core.manager.GlobalManager;

class FavoriteWebPageTabRefreshListener implements OnRefreshListener {

    final FavoriteWebPageTabFragment fragment;
    @Override
    public void onRefresh() {
        fragment.pullToRefreshListView.setTag(FavoriteWebPageTabFragment.LOCK);
        fragment.loadList();
        GlobalManager.getInstance().getFavoriteManager().dispatch(262144011, fragment);
    }

    FavoriteWebPageTabRefreshListener(FavoriteWebPageTabFragment favoriteWebPageTabFragment) {
        super();
        this.fragment = favoriteWebPageTabFragment;
    }

}
