/*
 * Handles taps on an album row of the shared album list. When the screen was launched with the
 * standard chooser intent action, the tapped album receives the share through shareToAlbum.
 * Otherwise the album is opened with AlbumNodeActivity.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumListViewHolder;
import com.qihoo.yunpan.album.model.AlbumInfo;

class ShareAlbumListItemClickListener implements View.OnClickListener {

    final ShareAlbumListActivity activity;

    ShareAlbumListItemClickListener(ShareAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumInfo albumInfo = ((AlbumListViewHolder) view.getTag()).album;
        if (albumInfo != null) {
            if ("android.intent.action.CHOOSER".equals(this.activity.getIntent().getAction())) {
                activity.shareToAlbum(albumInfo);
            } else {
                AlbumNodeActivity.startAlbum(activity, albumInfo, 1);
            }
        }
    }
}
