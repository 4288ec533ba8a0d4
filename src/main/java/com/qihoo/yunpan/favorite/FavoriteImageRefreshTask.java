/*
 * When run, ends the refresh spinner on the fragment's pull-to-refresh list, and does nothing if
 * that list does not exist yet.
 */
package com.qihoo.yunpan.favorite;

class FavoriteImageRefreshTask implements Runnable {
    final FavoriteImageFragment fragment;

    FavoriteImageRefreshTask(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pullToRefreshList != null) {
            fragment.pullToRefreshList.onRefreshComplete();
        }
    }
}
