package com.qihoo.yunpan.phone.fragment;

/**
 * Pull-to-refresh hook for the album list that asks loadAlbums for a reload with true.
 */
class SelfAlbumRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {
    final SelfAlbumListFragment fragment;

    SelfAlbumRefreshListener(SelfAlbumListFragment selfalbumlistfragment)
    {
        super();
        fragment = selfalbumlistfragment;
    }

    public void onRefresh()
    {
        SelfAlbumListFragment.loadAlbums(fragment, true);
    }
}
