/*
 * Dialog click handler for the hot album fragment that dismisses the clicked dialog for any button
 * index in which.
 */
package com.qihoo.yunpan.album.fragment;

import android.content.DialogInterface;

/**
 * 取消dialog的click事件
 *
 */
class HotDismissDialogListener implements DialogInterface.OnClickListener
{
    final AlbumFoundListHotFragment hostFragment;

    HotDismissDialogListener(AlbumFoundListHotFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
