/*
 * Per-row view cache for FriendSearchResultAdapter, kept as the row's and button's tag; user is
 * rebound on each getView for the click handlers.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

class FriendSearchViewHolder {

    final FriendSearchResultActivity activity;
    ImageView icon;
    public CloudItem user;
    TextView name;
    TextView button;

    FriendSearchViewHolder(FriendSearchResultActivity activity) {
        this.activity = activity;
    }
}
