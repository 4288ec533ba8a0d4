package com.qihoo.yunpan.group.activity;

import android.view.View;

/**
 * Joins the current group; GroupMainActionCallback then runs the action of callType that was put
 * on hold.
 */
class AddPromptOkListener implements View.OnClickListener {

    final GroupMainActivity owner;
    final int callType;

    AddPromptOkListener(GroupMainActivity owner, int callType) {
        this.owner = owner;
        this.callType = callType;
    }

    @Override
    public void onClick(View v) {
        if (owner.addDialog != null) {
            owner.addDialog.dismiss();
        }
        owner.setProgressVisible(true, owner.cancelListener);
        owner.coreManager.getGroupManager().joinGroup(new GroupMainActionCallback(owner),
                GroupMainActivity.currentGroup, callType);
    }
}
