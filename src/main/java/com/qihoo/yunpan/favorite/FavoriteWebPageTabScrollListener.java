/*
 * Scroll listener for the web page tab that loads the next page when scrolling stops with the last
 * row visible. It is gated on the fragment's firstLoad flag rather than a has-more flag.
 */
package com.qihoo.yunpan.favorite;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FavoriteWebPageTabScrollListener implements OnScrollListener {
    final FavoriteWebPageTabFragment fragment;

    public FavoriteWebPageTabScrollListener(FavoriteWebPageTabFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 控制滑至底部时，调用加载方法
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && fragment.firstLoad) {
            // Example: with 50 rows, last visible position 49, an idle scroll state and firstLoad
            // true, loadMore runs. onScroll does nothing.
            fragment.loadMore();
        }
    }

}
