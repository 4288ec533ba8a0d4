package com.qihoo.yunpan.album.fragment;

/**
 * 下拉刷新列表
 *
 */
class NearRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener
{
    final AlbumFoundListNearFragment hostFragment;

    NearRefreshListener(AlbumFoundListNearFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        hostFragment.loadData(true);
    }
}
