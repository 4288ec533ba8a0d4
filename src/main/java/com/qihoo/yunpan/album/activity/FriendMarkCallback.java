/*
 * Completes saving a friend's remark for FriendMarkActivity. Success dispatches node event
 * 301465602 and stores the returned string as the remark. It then returns the friend under
 * "friend" with RESULT_OK and finishes. Failure hides the progress dialog and toasts the error.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendMarkCallback implements SimpleTaskCallback {

    final FriendMarkActivity activity;

    FriendMarkCallback(FriendMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object response) {
        GlobalManager.getInstance().getNodeManager().dispatch(301465602, new Object[0]);
        // The task result is cast to String, so it must be the new remark text or null.
        activity.friend.setRemark((String) response);
        final Intent intent = new Intent();
        intent.putExtra("friend", activity.friend);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.setProgressDialogVisibility(false, null);
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        activity.setProgressDialogVisibility(false, null);
        final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
        CommonUtils.showToast(activity, message);
        return null;
    }
}
