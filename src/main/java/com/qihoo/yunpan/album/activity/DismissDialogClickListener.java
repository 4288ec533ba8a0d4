/*
 * Closes the activity's current dialog and clears the reference, so a later click, or a click with
 * no dialog open, does nothing.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final AlbumMemberManageActivity activity;

    DismissDialogClickListener(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }
}
