package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * OK button on the list delete dialog. It hands deleteDialog and the btnOK id to confirmListener,
 * which starts the delete.
 */
class MultiDialogOkClickListener implements View.OnClickListener {
    final GroupDeleteOperation owner;

    MultiDialogOkClickListener(GroupDeleteOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.confirmListener.onClick(owner.deleteDialog, R.id.btnOK);
    }
}
