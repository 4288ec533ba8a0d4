/*
 * Pull-to-refresh listener for the web page tab. It tags the list with LOCK, starts a list load,
 * and then dispatches a manager event that carries the fragment.
 */
package com.qihoo.yunpan.favorite;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.manager.GlobalManager;

class FavoriteWebPageTabRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FavoriteWebPageTabFragment fragment;
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The LOCK tag marks a refresh in progress; the clear-tag task removes it only if it is
        // still LOCK.
        fragment.pullToRefreshListView.setTag(FavoriteWebPageTabFragment.LOCK);
        fragment.loadList();
        GlobalManager.getInstance().getFavoriteManager().dispatch(262144011, fragment);
    }

    FavoriteWebPageTabRefreshListener(FavoriteWebPageTabFragment favoriteWebPageTabFragment) {
        super();
        this.fragment = favoriteWebPageTabFragment;
    }

}
