package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Click handler for the add button in a suggestion row; it reads the row's FriendViewHolder from
 * the button tag, which FriendSuggestAdapter sets, and does nothing if no holder is attached.
 */
class AddFriendClickListener implements View.OnClickListener {
    final FriendSuggestAdapter adapter;

    AddFriendClickListener(final FriendSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        FriendViewHolder holder = (FriendViewHolder)view.getTag();
        if(holder != null) {
            // The signed-in user's qid is compared with the row's nickName, so a row for yourself
            // shows a toast instead of opening the verify screen in mode 1 with the row's nickName
            // and displayName.
            if(GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(holder.item.nickName)) {
                CommonUtils.showToastRes(this.adapter.activity, R.string.album_userinfo_apply_cannot_self);
            }
            else {
                FriendAddVerifyActivity.start(1, this.adapter.activity, holder.item.nickName, holder.item.displayName);
            }
        }
    }
}
