/*
 * Row click handler shared by all FriendSearchResultAdapter rows. It takes the holder from the
 * clicked row's tag and opens AlbumUserInfoActivity with that user's fileId and display title. A
 * row without a tag is ignored.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;

class FriendSearchRowClickListener implements View.OnClickListener {

    final FriendSearchResultAdapter adapter;

    FriendSearchRowClickListener(FriendSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        final FriendSearchViewHolder holder = (FriendSearchViewHolder) v.getTag();
        if (holder != null) {
            final CloudItem item = holder.user;
            AlbumUserInfoActivity.start(adapter.activity, item.fileId, item.getDisplayTitle());
        }
    }
}
