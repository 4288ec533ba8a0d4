/*
 * Handles the outcome of removing members from a group. On success it hides progress, leaves
 * selection mode and passes a fixed action code to the activity. It toasts a partial removal when
 * the pair's first value is below its second, and reloads after 500 ms. On failure it hides
 * progress and toasts the manager's error.
 */
package com.qihoo.yunpan.group.activity;

import android.os.Handler;
import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupMemberDeleteCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupMemberDeleteCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        activity.setProgressDialogVisibility(false, activity.dismissListener);
        activity.setMode(0);
        activity.actionPerformed(281804802);

        if (result != null) {
            Pair<Long, Long> item = (Pair<Long, Long>) result;
            if(item.first < item.second) {
                CommonUtils.showToastRes(activity, R.string.group_member_delete_some);
            }
        }

        // A Handler created this way binds to the calling thread's looper, so this callback must
        // run on a looper thread such as the UI thread.
        new Handler().postDelayed(new GroupMemberDeleteResetTask(this), 500);
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        activity.setProgressDialogVisibility(false, activity.dismissListener);

        String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
