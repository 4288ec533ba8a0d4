package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Click handler for nearby-user rows in FriendListNearActivity, which reads the
 * FriendNearViewHolder from the view tag.
 */
class NearbyItemClickListener implements View.OnClickListener {
    final FriendListNearActivity activity;

    NearbyItemClickListener(final FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        FriendNearViewHolder holder = (FriendNearViewHolder)view.getTag();
        if(holder != null) {
            // isShared is checked before the self check, so an entry marked isShared opens the
            // user info page even if its fileId is the signed-in qid. The self toast is shown only
            // for other entries. All remaining entries open the verify screen in mode 1.
            if(holder.user.isShared) {
                AlbumUserInfoActivity.start(this.activity, holder.user.fileId, holder.user.getDisplayName());
            }
            else if(GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(holder.user.fileId)) {
                CommonUtils.showToastRes(this.activity, R.string.album_userinfo_apply_cannot_self);
            }
            else {
                FriendAddVerifyActivity.start(1, this.activity, holder.user.fileId);
            }
        }
    }
}
