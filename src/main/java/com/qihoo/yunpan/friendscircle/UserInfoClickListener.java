/*
 * Opens the feed owner's profile screen when an avatar or name is tapped.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.album.model.ShareTarget;

class UserInfoClickListener implements View.OnClickListener {
    final FriendsCircleActivity activity;

    UserInfoClickListener(FriendsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the row's ShareTarget, whose owner id and name are passed to the profile
        // screen.
        ShareTarget item = (ShareTarget) v.getTag();
        AlbumUserInfoActivity.start(activity, item.ownerId, item.ownerName);
    }
}
