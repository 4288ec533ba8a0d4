/*
 * Dismisses the progress dialog and shuts down the owning rename action's cancel token, so
 * RenameTaskCallback then drops the late rename result.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final RenameFileAction owner;

    CancelDialogListener(RenameFileAction owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.cancelState.shutdown();
    }
}
