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
    public Object taskFinished(Object paramObject) {
        // Results arriving after the activity starts finishing are dropped.
        if (!this.activity.isFinishing()) {
            this.activity.scrollListToTop();
            ArrayList localArrayList = (ArrayList) paramObject;
            // A null list changes nothing on screen; an empty one shows the empty layout.
            if (localArrayList != null) {
                if (localArrayList.isEmpty()) {
                    // 8 is GONE and 0 is VISIBLE in View terms.
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, 8);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, 0);
                } else {
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, 0);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, 8);
                }
                this.activity.adapter.setFriends(localArrayList);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object paramObject) {
        if (!this.activity.isFinishing()) {
            this.activity.scrollListToTop();
            String str = GlobalManager.getInstance().getAlbumManager().getErrorMessage(paramObject);
            CommonUtils.showToast(this.activity, str);
        }
        return null;
    }
}
