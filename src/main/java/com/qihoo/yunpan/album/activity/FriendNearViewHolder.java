/*
 * Per-row view cache for FriendNearAdapter, stored as both the row's and the add button's tag;
 * user is rebound on every getView, so click handlers see the row's current item.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;

class FriendNearViewHolder {

    final FriendListNearActivity activity;
    ImageView icon;
    public CloudItem user;
    TextView distance;
    TextView name;
    TextView addButton;

    FriendNearViewHolder(FriendListNearActivity activity) {
        this.activity = activity;
    }
}
