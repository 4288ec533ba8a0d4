/*
 * Runnable that, when run, tells the fragment's pull-to-refresh list view that its refresh is
 * complete, which hides the refresh indicator.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

class AlbumFoundListRefreshRunnable implements Runnable {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListRefreshRunnable(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshListView.onRefreshComplete();
    }
}
