/*
 * Runnable that ends a pull-to-refresh on the text list. It clears the list's tag only if the tag
 * still holds the fragment's LOCK object, then marks the refresh as complete.
 */
package com.qihoo.yunpan.favorite;

/**
 * 清除拉动列表标志
 */
class FavoriteTextListClearTagTask implements Runnable {
    final FavoriteTextListFragment fragment;

    FavoriteTextListClearTagTask(FavoriteTextListFragment host) {
        this.fragment = host;
    }

    @Override
    public void run() {
        // This compares references, so any other tag object is left in place.
        if (fragment.pullToRefreshListView.getTag() == FavoriteTextListFragment.LOCK) {
            fragment.pullToRefreshListView.setTag(null);
        }
        fragment.pullToRefreshListView.onRefreshComplete();
    }
}
