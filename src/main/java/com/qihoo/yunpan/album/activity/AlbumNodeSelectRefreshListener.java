package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh hook that reloads nodes with the flag set to true.
 */
class AlbumNodeSelectRefreshListener implements OnRefreshListener {
    final AlbumNodeSelectActivity activity;
    AlbumNodeSelectRefreshListener(AlbumNodeSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadNodes(true);
    }
}
