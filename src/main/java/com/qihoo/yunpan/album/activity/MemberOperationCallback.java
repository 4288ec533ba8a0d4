/*
 * Ends a member operation on AlbumMemberManageActivity, and both outcomes hide the progress dialog
 * first. Success resets the selection state to 0, passes an action code to actionPerformed and
 * calls setMemberCountVisible. Failure shows the album manager's error text and leaves the
 * selection as it was.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class MemberOperationCallback implements SimpleTaskCallback
{
    final AlbumMemberManageActivity activity;

    MemberOperationCallback(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        AlbumMemberManageActivity.setSelectionState(activity, 0);
        activity.actionPerformed(281804802);
        AlbumMemberManageActivity.setMemberCountVisible(activity, true);
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        activity.setProgressDialogVisibility(false, activity.progressDialogListener);
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
