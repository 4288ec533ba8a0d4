/*
 * Confirm button of the add-members dialog. It shows a progress dialog first, then sends the file
 * ids of all selected members to addAlbumMembers along with the activity's addMembersCallback.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class AlbumMemberAddConfirmClickListener implements View.OnClickListener {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddConfirmClickListener(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.confirmDialog != null) {
            activity.setProgressDialogVisibility(true, R.string.dialog_adding_album_members,
                    activity.progressDialogListener);
            ArrayList<String> memberFileIds = new ArrayList<String>();
            for (CloudItem item : activity.memberAdapter.getSelectedMembers()) {
                memberFileIds.add(item.fileId);
            }
            GlobalManager.getInstance().getAlbumManager()
                    .addAlbumMembers(activity.addMembersCallback, activity.album, memberFileIds);
            // Clearing confirmDialog after dismissing it makes the null check above reject a
            // second click, so the request is sent at most once per dialog.
            activity.confirmDialog.dismiss();
            activity.confirmDialog = null;
        }
    }
}
