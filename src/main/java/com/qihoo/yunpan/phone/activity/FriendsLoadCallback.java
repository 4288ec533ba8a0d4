package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Shows the loaded friend list and switches between the list and the empty view.
 */
class FriendsLoadCallback implements SimpleTaskCallback {
    final FriendsActivity activity;

    FriendsLoadCallback(final FriendsActivity instance) {
        this.activity = instance;
    }

    @Override
    public Object taskFinished(Object result) {
        // Results arriving after the activity starts finishing are dropped.
        if (!this.activity.isFinishing()) {
            this.activity.scrollListToTop();
            ArrayList friends = (ArrayList) result;
            // A null list changes nothing on screen; an empty one shows the empty layout.
            if (friends != null) {
                if (friends.isEmpty()) {
                    // 8 is GONE and 0 is VISIBLE in View terms.
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, 8);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, 0);
                } else {
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, 0);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, 8);
                }
                this.activity.adapter.setFriends(friends);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        if (!this.activity.isFinishing()) {
            this.activity.scrollListToTop();
            String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
            CommonUtils.showToast(this.activity, errorMsg);
        }
        return null;
    }
}
