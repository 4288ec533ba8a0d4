/*
 * Dialog click handler for the nearby album fragment that dismisses the clicked dialog for any
 * button index.
 */
package com.qihoo.yunpan.album.fragment;

import android.content.DialogInterface;

class NearDismissDialogListener implements DialogInterface.OnClickListener
{
    final AlbumFoundListNearFragment hostFragment;

    NearDismissDialogListener(AlbumFoundListNearFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
