/*
 * A dialog button listener for AlbumMembersValidateActivity that dismisses the dialog whose button
 * was pressed, for any button index.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class ValidateDismissListener implements DialogInterface.OnClickListener
{
    final AlbumMembersValidateActivity activity;

    ValidateDismissListener(AlbumMembersValidateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
