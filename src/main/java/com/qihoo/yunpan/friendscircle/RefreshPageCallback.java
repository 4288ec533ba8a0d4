/*
 * After a task succeeds, refreshes one page of the activity at the stored position and reloads the
 * first 15 feed entries; on failure it shows the error text. Both paths do nothing if the activity
 * is finishing.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class RefreshPageCallback implements SimpleTaskCallback {
    final FriendsCircleActivity activity;
    final int position;

    RefreshPageCallback(FriendsCircleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public Object taskFinished(Object result) {
        if (activity.isFinishing()){
            return null;
        }
        // The local refresh runs before the reload request is sent.
        activity.refreshPage(position);
        activity.globalManager.getAlbumManager().loadFriendShareFeed(null,null,15,Boolean.valueOf(true));
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (activity.isFinishing()){
            return null;
        }
        // The raw failure result is turned into user-facing text by the album manager before the
        // toast.
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
