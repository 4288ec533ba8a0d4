package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Refresh callback under the name the image list uses.
 */
public interface OnPullRefreshListener extends OnRefreshListener {
    /**
     * Implementers only need this method; onRefresh forwards to it.
     */
    void onPullRefresh();

    @Override
    default void onRefresh() {
        onPullRefresh();
    }
}
