/*
 * Handles taps on album member rows by opening FriendAddVerifyActivity with 1 and the tapped
 * recipient's id.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumMemberListViewHolder;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class MemberItemClickListener implements View.OnClickListener
{
    final AlbumMemberManageActivity activity;

    MemberItemClickListener(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        AlbumMemberListViewHolder holder = (AlbumMemberListViewHolder) view.getTag();
        // A row without a holder tag does nothing.
        if (holder != null) {
            Recipient recipient = holder.invite;
            // When the signed-in user's qid equals the recipient id, the tap is on the user's own
            // row, so it shows a toast instead of starting the screen.
            if (GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(recipient.recipientId)) {
                CommonUtils.showToastRes(activity, R.string.album_userinfo_apply_cannot_self);
            }
            else {
                FriendAddVerifyActivity.start(1, activity, recipient.recipientId);
            }
        }
    }
}
