/*
 * Scroll listener for the text list that asks the fragment for the next page once scrolling stops
 * with the last row visible and hasMore set.
 */
package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚轴监听
 */
class FavoriteTextListScrollListener implements OnScrollListener {
    final FavoriteTextListFragment fragment;

    FavoriteTextListScrollListener(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //控制滑至底部时，调用加载方法
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && fragment.hasMore) {
           // Example: with 20 items, last visible position 19, an idle scroll state and hasMore
           // true, a load starts. onScroll does nothing.
           fragment.loadMore();
        }
    }
}
