package com.qihoo.yunpan.group.activity;

import android.view.View;

/**
 * Closes the join prompt.
 */
class AddPromptCancelListener implements View.OnClickListener {

    final GroupMainActivity owner;

    AddPromptCancelListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The dialog is null if it was never shown.
        if (owner.addDialog != null) {
            owner.addDialog.dismiss();
        }
    }
}
