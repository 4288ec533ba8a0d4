/*
 * Create button listener that opens the album creation screen through AlbumCreateActivity.start
 * with the value 1.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class ShareAlbumListCreateClickListener implements View.OnClickListener {

    final ShareAlbumListActivity activity;

    ShareAlbumListCreateClickListener(ShareAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumCreateActivity.start(activity, 1);
    }
}
