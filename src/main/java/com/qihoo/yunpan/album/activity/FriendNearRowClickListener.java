/*
 * Row click handler shared by all FriendNearAdapter rows. It takes the holder from the clicked
 * row's tag and opens AlbumUserInfoActivity with that user's fileId and display title. A row
 * without a tag is ignored.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;

class FriendNearRowClickListener implements View.OnClickListener {

    final FriendNearAdapter adapter;

    FriendNearRowClickListener(FriendNearAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final FriendNearViewHolder holder = (FriendNearViewHolder) v.getTag();
        if (holder != null) {
            final CloudItem item = holder.user;
            AlbumUserInfoActivity.start(adapter.activity, item.fileId, item.getDisplayTitle());
        }
    }
}
