package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Told when the user released a pull far enough to refresh.
 */
public interface OnRefreshListener {
    /**
     * A single callback for either direction; OnRefreshListener2 tells the directions apart.
     */
    void onRefresh();
}
