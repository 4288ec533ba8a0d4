package com.qihoo.yunpan.phone.fragment;

/**
 * Pull-to-refresh hook for the album list that asks loadAlbums for a reload with true.
 */
class SelfAlbumRefreshListener implements com.handmark.pulltorefresh.library.g {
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
