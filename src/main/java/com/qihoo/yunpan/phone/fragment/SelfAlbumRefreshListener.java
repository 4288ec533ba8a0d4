/*
 * Reloads the self album list on a pull-to-refresh gesture by calling
 * SelfAlbumListFragment.loadAlbums with true, the same call that is made after albums are added.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelfAlbumRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SelfAlbumListFragment fragment;

    SelfAlbumRefreshListener(SelfAlbumListFragment selfalbumlistfragment)
    {
        super();
        fragment = selfalbumlistfragment;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        SelfAlbumListFragment.loadAlbums(fragment, true);
    }
}
