/*
 * OK on the folder warning dialog. It gives that dialog to confirmListener as the positive button,
 * which dismisses it and starts the delete without the usual confirm dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class WarningOkClickListener implements View.OnClickListener {
    final GroupDeleteOperation owner;
    final Dialog dialog;

    WarningOkClickListener(GroupDeleteOperation owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

}
