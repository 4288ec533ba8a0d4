/*
 * Applies the result of loading the friend list to the friends activity. It scrolls to the top,
 * shows either the title layout or the empty layout depending on whether the list is empty, and
 * hands the list to the adapter. Errors scroll to the top and show a toast. Both paths do nothing
 * once the activity is finishing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FriendsLoadCallback implements SimpleTaskCallback {
    final FriendsActivity activity;

    FriendsLoadCallback(final FriendsActivity instance) {
        this.activity = instance;
    }

    @Override
    public Object taskFinished(Object result) {
        if (!this.activity.isFinishing()) {
            this.activity.scrollListToTop();
            ArrayList friends = (ArrayList) result;
            // A null result leaves the current list and layouts as they were.
            if (friends != null) {
                if (friends.isEmpty()) {
                    // The two layouts are always switched as a pair, so exactly one of title and
                    // empty is visible after a non-null result.
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, View.GONE);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, View.VISIBLE);
                } else {
                    CommonUtils.setVisibilityIfChanged(this.activity.titleLayout, View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(this.activity.emptyLayout, View.GONE);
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
