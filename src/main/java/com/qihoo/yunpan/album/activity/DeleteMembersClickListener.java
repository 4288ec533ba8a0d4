/*
 * Confirms removing the captured members: it shows a deleting progress dialog, asks the album
 * manager to kick them with the activity's deleteCallback, then dismisses the confirm dialog.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class DeleteMembersClickListener implements View.OnClickListener
{
    final AlbumMemberManageActivity activity;
    final ArrayList members;

    DeleteMembersClickListener(AlbumMemberManageActivity owner, ArrayList listener)
    {
        activity = owner;
        members = listener;
    }

    @Override
    public void onClick(View vies)
    {
        // Because dialog is checked here and set to null afterwards, any click after the first
        // does nothing.
        if (activity.dialog != null) {
            activity.setProgressDialogVisibility(true, R.string.dialog_deleting, activity.progressDialogListener);
            GlobalManager.getInstance().getAlbumManager().kickMembers(activity.deleteCallback, activity.album, members);
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
