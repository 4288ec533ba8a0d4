package com.qihoo.yunpan.album.fragment;

/**
 * 下拉刷新监听
 * 
 * 
 */
class PhotoTimeLineRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineRefreshListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        if (hostFragment.isInActionMode())
        {
            hostFragment.completeRefresh();
            return;
        }

        hostFragment.setRefreshing(true);
        hostFragment.selectionHelper.reload();
    }
}
