/*
 * A dialog button listener that dismisses the dialog whose button was pressed, whatever the button
 * index.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
    final AlbumMemberManageActivity activity;

    DialogDismissListener(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
