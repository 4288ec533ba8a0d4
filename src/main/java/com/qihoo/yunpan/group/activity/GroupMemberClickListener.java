/*
 * Opens the friend-add verification screen for the member behind a tapped row, read from the view
 * holder in the view tag. If that member is the signed-in user, a toast is shown instead.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.album.activity.FriendAddVerifyActivity;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.group.adapter.MemberViewHolder;
import com.qihoo.yunpannew.R;

class GroupMemberClickListener implements View.OnClickListener {
    final GroupMemberManageActivity activity;

    GroupMemberClickListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MemberViewHolder holder = (MemberViewHolder) view.getTag();
        if (holder != null) {
            AlbumBean bean = holder.member;
            // Self-detection is a string equality check between the session user's qid and the
            // member's recipientId.
            if(GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(bean.recipientId)) {
                CommonUtils.showToastRes(activity, R.string.album_userinfo_apply_cannot_self);
            } else {
                FriendAddVerifyActivity.start(1, activity, bean.recipientId);
            }
        }
    }
}
