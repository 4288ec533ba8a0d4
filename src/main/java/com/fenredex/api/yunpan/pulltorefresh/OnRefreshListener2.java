package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Refresh callbacks told apart by pull direction.
 */
public interface OnRefreshListener2 {
    /**
     * Called instead of OnRefreshListener, one method for each direction.
     */
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
