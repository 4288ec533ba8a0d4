/*
 * Handles a tap on a group row in another user's group list, reading the group from the view
 * holder stored in the view tag. A group the user already joined opens directly, and a full group
 * gets a tip toast. A group with a code is joined through the group manager, with addGroupCallback
 * reporting back. Any other group goes to a join application.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.group.adapter.GroupViewHolder;
import com.qihoo.yunpannew.R;

class GroupJoinClickListener implements View.OnClickListener {
    final GroupListOtherUserActivity activity;

    GroupJoinClickListener(GroupListOtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) view.getTag();
            if (holder != null) {
                GroupInfo2 group = holder.group;
                if (group != null) {

                    // Membership is checked by gid against the manager's own groups, and the
                    // manager's copy rather than the row's copy is opened, so a null lookup opens
                    // nothing.
                    if (GlobalManager.getInstance().getGroupManager().isJoined(group.gid)) {

                        GroupInfo2 info = GlobalManager.getInstance().getGroupManager().getGroup(group.gid);
                        if (info != null) {
                            GroupActivity.start(activity, info);
                        }
                    } else {
                        // Only strictly more users than the maximum blocks the join, so 50 members
                        // with a maximum of 50 still proceeds.
                        if (group.userCount > group.maxUserCount) {
                            CommonUtils.showToastRes(activity, R.string.group_join_overflow_tip);
                        } else {
                            // The progress dialog is shown before branching. The code-less branch
                            // hides it again at once because it starts no task for
                            // addGroupCallback to close.
                            activity.setProgressDialogVisibility(true, activity.dismissListener);
                            if (!TextUtils.isEmpty(group.code)) {
                                if(activity.globalManager != null) {
                                    activity.globalManager.getGroupManager().joinGroup(activity.addGroupCallback, group, 0);
                                }
                            } else {
                                activity.setProgressDialogVisibility(false, activity.dismissListener);
                                activity.applyJoin(group);
                            }
                        }
                    }
                }
            }
        }
    }
}
