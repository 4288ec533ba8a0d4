/*
 * Handles the result of accepting a friend request in FriendsNewActivity. While the activity is
 * not finishing, success hides the progress dialog, sets FriendState.friend in the adapter and
 * dispatches node event 301465602. Failure hides the dialog and toasts the message.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.FriendState;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendsNewAcceptCallback implements SimpleTaskCallback {

    final FriendsNewActivity activity;

    FriendsNewAcceptCallback(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object response) {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);
            // The task result is cast to String and passed to updateState as the key of the
            // accepted user.
            activity.adapter.updateState(FriendState.friend, (String) response);
            GlobalManager.getInstance().getNodeManager().dispatch(301465602, new Object[0]);
        }
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);
            final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
            CommonUtils.showToast(activity, message);
        }
        return null;
    }
}
