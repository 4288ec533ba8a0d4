/*
 * Pull-to-refresh listener for the nearby list that reloads the data on each pull without changing
 * the view state; the retry button, by contrast, switches to Progress first.
 */
package com.qihoo.yunpan.album.fragment;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新列表
 *
 */
class NearRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final AlbumFoundListNearFragment hostFragment;

    NearRefreshListener(AlbumFoundListNearFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        hostFragment.loadData(true);
    }
}
