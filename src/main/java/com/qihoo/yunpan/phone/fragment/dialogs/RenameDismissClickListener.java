/*
 * Holds the rename dialog it closes. A click only dismisses that dialog and leaves the
 * RenameFileAction's state as it is.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the rename dialog; it only dismisses, and no request has been sent.
 */
class RenameDismissClickListener implements View.OnClickListener
{
    final RenameFileAction owner;
    final Dialog dialog;

    RenameDismissClickListener(RenameFileAction owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
