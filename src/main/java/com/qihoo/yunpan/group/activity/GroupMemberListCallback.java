/*
 * Shows a member list result through searchMembers. A non-empty list replaces searchMembers,
 * reattaches the adapter and fills it from that list. An empty or null result shows the empty
 * state, and a failure shows the network-error state. All of this is skipped once the activity is
 * finishing.
 */
package com.qihoo.yunpan.group.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupMemberListCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupMemberListCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        if (!activity.isFinishing()) {
            activity.onLoadFinished();
            ArrayList<AlbumBean> params = (ArrayList<AlbumBean>) result;
            // Unlike the paged load, an empty result here shows Empty even if members were
            // displayed before.
            if (params != null && !params.isEmpty()) {
                activity.setState(GroupMemberViewState.List);
                activity.searchMembers.clear();
                activity.searchMembers.addAll(params);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.setData(activity.searchMembers);
                activity.onMembersUpdated();
            } else {
                activity.setState(GroupMemberViewState.Empty);
            }
        }

        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!activity.isFinishing()) {
            activity.setState(GroupMemberViewState.NetError);
            return null;
        } else {
            return null;
        }

    }
}
