/*
 * Replaces the member screen's group with freshly loaded group info and rebuilds the options menu
 * against it. A null result or a failed task leaves the old group and menu in place.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupInfoRefreshCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupInfoRefreshCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        GroupInfo2 group = (GroupInfo2) result;
        if (group != null) {
            activity.group = group;
            activity.supportInvalidateOptionsMenu();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        return null;
    }

}
