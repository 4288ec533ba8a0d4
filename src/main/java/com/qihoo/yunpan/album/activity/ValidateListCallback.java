/*
 * Applies the invite list result to AlbumMembersValidateActivity, doing nothing once the activity
 * is finishing. A non-empty list goes to the adapter before the view switches to List. An empty
 * list switches to Empty, and a null result changes nothing. Failure switches to NetError and
 * shows the album manager's error text.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class ValidateListCallback implements SimpleTaskCallback
{
    final AlbumMembersValidateActivity activity;

    ValidateListCallback(AlbumMembersValidateActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        if (!activity.isFinishing()) {
            ArrayList recipients = (ArrayList) data;
            if (recipients != null) {
                if (recipients.isEmpty()) {
                    activity.setViewState(ValidateState.Empty);
                }
                else {
                    activity.adapter.setInvites(recipients);
                    activity.setViewState(ValidateState.List);
                }
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        if (!activity.isFinishing()) {
            activity.setViewState(ValidateState.NetError);
            String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
            CommonUtils.showToast(activity, error);
        }
        return null;
    }
}
