/*
 * Confirm button of a delete dialog in FriendsNewActivity. It closes the dialog, removes the
 * friend from the adapter and shows Empty if no rows remain. Only then does it ask the album
 * manager to remove the friend by userId.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;

class FriendsNewDeleteClickListener implements View.OnClickListener {

    final FriendsNewActivity activity;
    final com.qihoo.yunpan.album.model.FriendInfo friend;
    final Dialog dialog;

    FriendsNewDeleteClickListener(FriendsNewActivity activity, Dialog dialog,
                                         com.qihoo.yunpan.album.model.FriendInfo friend) {
        this.activity = activity;
        this.dialog = dialog;
        this.friend = friend;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        // The row is removed before the server answers; FriendsNewErrorCallback only toasts on
        // failure and does not put it back.
        activity.adapter.removeItem(friend);
        if (activity.adapter.isEmpty()) {
            FriendsNewActivity.setState(activity, FriendsNewState.Empty);

        }
        GlobalManager.getInstance().getAlbumManager().removeNewFriend(new FriendsNewErrorCallback(activity), friend.userId);
    }
}
