/*
 * Finishes a member-verify request on AlbumMembersValidateActivity, doing nothing if the activity
 * is finishing. Otherwise both outcomes hide the progress dialog. Success reloads the invites
 * through loadInvites; failure shows the album manager's error text and leaves the list as it was.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ValidateActionCallback implements SimpleTaskCallback
{
    final AlbumMembersValidateActivity activity;

    ValidateActionCallback(AlbumMembersValidateActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, activity.progressDialogListener);
            activity.loadInvites();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, activity.progressDialogListener);
            String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
            CommonUtils.showToast(activity, error);
        }
        return null;
    }
}
