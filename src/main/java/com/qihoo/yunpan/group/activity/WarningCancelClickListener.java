/*
 * Cancel on the folder warning dialog. It dismisses only that dialog, so no delete starts and
 * deleteDialog is left unchanged.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.view.View;

class WarningCancelClickListener implements View.OnClickListener {
    final GroupDeleteOperation owner;
    final Dialog dialog;

    WarningCancelClickListener(GroupDeleteOperation owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
