/*
 * Handles the outcome of adding members to a group on the member screen. On success it hides
 * progress, toasts, resets the static paging count and reloads from the first page. On failure it
 * hides progress and toasts an error message.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupMemberAddCallback implements SimpleTaskCallback {
    final GroupMemberManageActivity activity;

    GroupMemberAddCallback(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        activity.setProgressDialogVisibility(false, activity.dismissListener);

        CommonUtils.showToastRes(activity, R.string.group_member_add_success);
        // Zeroing loadedCount first makes the next load callback clear the old member list instead
        // of appending to it.
        GroupMemberManageActivity.loadedCount = 0;
        activity.onRefresh(true);

        if (result != null) {
            Pair<Long, Long> item = (Pair<Long, Long>) result;
            // When the pair's first value is smaller than its second, for example 3 against 5, a
            // second toast reports a partial add.
            if(item.first < item.second) {
                CommonUtils.showToastRes(activity, R.string.group_member_add_some);
            }
        }

        return true;
    }

    @Override
    public Object taskFailed(Object result) {
        activity.setProgressDialogVisibility(false, activity.dismissListener);


        String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
        // Two specific server error codes replace the manager's generic message with dedicated
        // strings. Any other code or exception keeps the manager's text.
        if(result != null && result instanceof ApiException) {
            ApiException e = (ApiException)result;
            if(e != null && e.response != null) {
                if(e.response.errorCode == 10215) {
                    error = activity.getString(R.string.group_member_add_faild_10215);
                } else if(e.response.errorCode == 10224) {
                    error = activity.getString(R.string.group_member_add_faild_10224);
                }
            }
        }
        CommonUtils.showToast(activity, error);
        return true;
    }
}
