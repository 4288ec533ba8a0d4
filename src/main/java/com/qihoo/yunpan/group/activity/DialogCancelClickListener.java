/*
 * Cancel button on the single-item delete dialog. It dismisses the owner's deleteDialog and sets
 * the field to null, and does nothing if it is already null.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final GroupDeleteOperation owner;

    DialogCancelClickListener(GroupDeleteOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.deleteDialog != null) {
            owner.deleteDialog.dismiss();
            owner.deleteDialog = null;
        }
    }

}
