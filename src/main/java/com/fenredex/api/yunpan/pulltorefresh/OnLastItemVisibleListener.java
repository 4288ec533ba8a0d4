package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Told when the last item of the wrapped view scrolls into sight.
 */
public interface OnLastItemVisibleListener {
    /**
     * OnLoadMoreListener implements this by forwarding to onLoadMore.
     */
    void onLastItemVisible();
}
