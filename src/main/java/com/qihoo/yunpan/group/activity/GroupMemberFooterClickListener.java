/*
 * Tapping the member list footer starts the same full reload as a pull-to-refresh, through the
 * activity's reload method.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class GroupMemberFooterClickListener implements View.OnClickListener {
    final GroupMemberManageActivity activity;

    GroupMemberFooterClickListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reload();
    }
}
