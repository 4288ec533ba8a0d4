/*
 * Callback for a task started from FriendListNearActivity. Success puts the activity into Progress
 * and reloads its data with true. Failure toasts the album manager's message and leaves the state
 * as it is. Both paths do nothing once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendListNearRefreshCallback implements SimpleTaskCallback {

    final FriendListNearActivity activity;

    FriendListNearRefreshCallback(FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object data) {
        if (activity.isFinishing()) {
            return null;
        }
        FriendListNearActivity.setState(activity, FriendListNearState.Progress);
        FriendListNearActivity.loadData(activity, true);
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        if (activity.isFinishing()) {
            return null;
        }
        final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
        CommonUtils.showToast(activity, message);
        return null;
    }
}
