/*
 * Applies the result of loading the album member list to AlbumMemberManageActivity. A non-empty
 * list switches to the List state, attaches the adapter and gives it the recipients. An empty list
 * switches to Empty. Failure switches to NetError and shows the error text. Neither outcome does
 * anything once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class MemberListCallback implements SimpleTaskCallback
{
    final AlbumMemberManageActivity activity;

    MemberListCallback(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public Object taskFinished(Object data)
    {
        if (!activity.isFinishing()) {
            ArrayList recipients = (ArrayList) data;
            // A null result changes nothing, so the loading view and indicator stay as they were.
            if (recipients != null) {
                if (recipients.isEmpty()) {
                    AlbumMemberManageActivity.setMemberListState(activity, MemberListState.Empty);
                }
                else {
                    AlbumMemberManageActivity.setMemberListState(activity, MemberListState.List);
                    activity.memberList.setAdapter(activity.memberAdapter);
                    activity.memberAdapter.setInvites(recipients);
                    // The options menu is rebuilt only when the list has exactly one entry.
                    if (recipients.size() == 1) {
                        activity.supportInvalidateOptionsMenu();
                    }
                }

                CommonUtils.setVisibilityAll(View.GONE, new View[] { activity.loadingView });
                if (activity.loadingIndicator != null && activity.loadingIndicator.isRunning()) {
                    activity.loadingIndicator.stop();
                }
            }
        }

        return null;
    }

    @Override
    public Object taskFailed(Object data)
    {
        if (!activity.isFinishing()) {
            AlbumMemberManageActivity.setMemberListState(activity, MemberListState.NetError);
            String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
            CommonUtils.showToast(activity, error);
        }
        return null;
    }
}
