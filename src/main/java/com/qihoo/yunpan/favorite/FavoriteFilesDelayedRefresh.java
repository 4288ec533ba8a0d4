/*
 * Ends the pull-to-refresh indicator on the fragment's list, and does nothing while the fragment's
 * listView is null.
 */
package com.qihoo.yunpan.favorite;

/**
 * Ends the pull-to-refresh indicator of the file list.
 */
class FavoriteFilesDelayedRefresh implements Runnable {

    final FavoriteFilesFragment fragment;

    FavoriteFilesDelayedRefresh(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
