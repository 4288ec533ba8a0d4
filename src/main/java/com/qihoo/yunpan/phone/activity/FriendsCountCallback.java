/*
 * Receives the count of new friends and shows it as a badge on the friends activity, hiding the
 * badge when the count is zero or less. Failures show the album manager's error message as a
 * toast.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendsCountCallback implements SimpleTaskCallback {
    final FriendsActivity activity;

    FriendsCountCallback(final FriendsActivity parent) {
        this.activity = parent;
    }

    @Override
    public Object taskFinished(Object result) {
        if (!this.activity.isFinishing()) {
            this.activity.newFriendCount = (Integer) result;
            if (this.activity.newFriendCount > 0) {
                this.activity.newFriendCountText.setVisibility(View.VISIBLE);
                this.activity.newFriendCountText.setText(String.valueOf(this.activity.newFriendCount));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                this.activity.newFriendCountText.setVisibility(View.INVISIBLE);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        // Unlike the success path, this runs even if the activity is finishing.
        String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(this.activity, errorMsg);
        return null;
    }
}
