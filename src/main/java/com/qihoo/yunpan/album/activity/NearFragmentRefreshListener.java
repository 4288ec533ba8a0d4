/*
 * Pull-to-refresh listener for AlbumFoundListNearFragment that reloads with true, without setting
 * the Progress view first as the refresh click listener does.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class NearFragmentRefreshListener implements OnRefreshListener {

    final AlbumFoundListNearFragment fragment;

    NearFragmentRefreshListener(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadData(true);
    }
}
