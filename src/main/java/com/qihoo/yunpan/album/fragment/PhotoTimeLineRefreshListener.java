/*
 * Pull-to-refresh handler for the photo timeline list.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新监听
 * 
 * 
 */
class PhotoTimeLineRefreshListener implements PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineRefreshListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView)
    {
        // In action mode a pull only completes the refresh at once, so the selection is not
        // reloaded away; otherwise the fragment is marked refreshing and the loader reloads.
        if (hostFragment.isInActionMode())
        {
            hostFragment.completeRefresh();
            return;
        }

        hostFragment.setRefreshing(true);
        hostFragment.fileListLoader.reload();
    }
}
