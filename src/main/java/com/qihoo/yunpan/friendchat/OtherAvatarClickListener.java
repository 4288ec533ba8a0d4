/*
 * Opens the other user's info screen for the bound message's owner and key. The message must
 * already be stored by bindMessage, or the access fails.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;

/** 点击查看他人信息 */
class OtherAvatarClickListener implements View.OnClickListener {

    final ChatItemBase itemView;

    OtherAvatarClickListener(ChatItemBase itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        AlbumUserInfoActivity.start(itemView.getContext(), itemView.message.ownerId, itemView.message.buildKey());
    }
}
