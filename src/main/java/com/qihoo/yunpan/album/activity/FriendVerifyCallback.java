/*
 * Completes the friend-verify request for FriendAddVerifyActivity. Both paths hide the progress
 * dialog, show a toast and finish the activity. Success also returns the resulting CloudItem under
 * "extra_friend" with RESULT_OK. A sortOrder of 0 gives the success toast and a node manager
 * dispatch with no arguments. Any other value gives the request-sent toast.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class FriendVerifyCallback implements SimpleTaskCallback {
    final FriendAddVerifyActivity activity;

    FriendVerifyCallback(final FriendAddVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFailed(final Object error) {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(activity, message);
        // On failure no result is set before finishing, so the caller gets the default canceled
        // result.
        activity.finish();
        return Boolean.valueOf(true);
    }

    @Override
    public Object taskFinished(final Object result) {
        CloudItem friend = (CloudItem)result;
        Intent intent = new Intent();
        intent.putExtra("extra_friend", friend);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        // The result is cast to CloudItem again, so it must not be null here; a null result would
        // fail on this field read.
        if(((CloudItem)result).sortOrder == 0) {
            CommonUtils.showToastRes(activity, R.string.album_add_friend_success);
            GlobalManager.getInstance().getNodeManager().dispatch(301465602, new Object[0]);
        }
        else {
            CommonUtils.showToastRes(activity, R.string.album_userinfo_apply_send);
        }

        activity.finish();
        return Boolean.valueOf(true);
    }
}
