/*
 * After a group list refresh task succeeds, redraws the other-user activity's adapter if there is
 * one and sets the static GroupListView.autoRefresh flag. A failure does nothing else.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupListRefreshCallback implements SimpleTaskCallback {
    final GroupListOtherUserActivity activity;

    GroupListRefreshCallback(GroupListOtherUserActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object taskFinished(Object result) {

        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }

        GroupListView.autoRefresh = true;
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        return true;
    }

}
