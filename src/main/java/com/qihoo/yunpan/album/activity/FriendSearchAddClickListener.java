/*
 * Click handler for a search result's add button in FriendSearchResultActivity. It stores the
 * row's user as the activity's selectedUser. If that user is the signed-in account it shows a
 * toast; otherwise it opens FriendAddVerifyActivity with 1 and the user's fileId.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class FriendSearchAddClickListener implements View.OnClickListener {

    final FriendSearchResultActivity activity;

    FriendSearchAddClickListener(FriendSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final FriendSearchViewHolder viewHolder = (FriendSearchViewHolder) view.getTag();
        if (viewHolder != null) {
            activity.selectedUser = viewHolder.user;
            // Compares the session user's qid with the selected fileId, so a request to one's own
            // account never reaches FriendAddVerifyActivity.
            if (GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(activity.selectedUser.fileId)) {
                CommonUtils.showToastRes(activity, R.string.album_userinfo_apply_cannot_self);
            } else {
                FriendAddVerifyActivity.start(1, activity, activity.selectedUser.fileId);
            }
        }
    }
}
