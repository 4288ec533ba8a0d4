package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Last-item callback under the name the image list uses.
 */
public interface OnLoadMoreListener extends OnLastItemVisibleListener {
    /**
     * Implementers only need this method; onLastItemVisible forwards to it.
     */
    void onLoadMore();

    @Override
    default void onLastItemVisible() {
        onLoadMore();
    }
}
