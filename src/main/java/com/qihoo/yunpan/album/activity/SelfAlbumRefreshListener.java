package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * A pull-to-refresh starts a full reload of the album.
 */
class SelfAlbumRefreshListener implements OnRefreshListener {
    final SelfAlbumNodeActivity activity;

    SelfAlbumRefreshListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reload(true);
    }
}
