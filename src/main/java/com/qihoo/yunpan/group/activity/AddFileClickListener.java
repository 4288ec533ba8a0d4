package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Buttons of the empty group: add files from the drive, or copy the group id.
 */
class AddFileClickListener implements View.OnClickListener {

    final GroupMainActivity owner;

    AddFileClickListener(GroupMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_add_file:
                // Handled by the activity's own action switch.
                owner.actionPerformed(209780742);
                break;
            case R.id.group_id_copy:
                // Copies the id of the static currentGroup, which must be set while this screen is
                // shown.
                ViewCompat.copyText(owner.activity, GroupMainActivity.currentGroup.gid);
                CommonUtils.showToastRes(owner.activity, R.string.group_id_copy_success);
                break;
            default:
                break;
        }
    }
}
