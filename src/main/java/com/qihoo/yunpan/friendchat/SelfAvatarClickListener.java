/*
 * Opens the signed-in user's own info screen when their avatar is tapped, starting the activity
 * from the row view's context.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.phone.activity.SelfInfoActivity;

/**
 * 查看自己信息
 */
class SelfAvatarClickListener implements View.OnClickListener {

    final ChatItemBase itemView;

    SelfAvatarClickListener(ChatItemBase itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.getContext().startActivity(new Intent(itemView.getContext(), SelfInfoActivity.class));
    }
}
