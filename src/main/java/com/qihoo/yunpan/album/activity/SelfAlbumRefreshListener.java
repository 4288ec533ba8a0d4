package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * A pull-to-refresh starts a full reload of the album.
 */
class SelfAlbumRefreshListener implements g {
    final SelfAlbumNodeActivity activity;

    SelfAlbumRefreshListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reload(true);
    }
}
