/*
 * Reports the outcome of a group join task to the other-user group list. On success it hides the
 * progress dialog, shows a success toast and reloads the list. On failure it hides the dialog and
 * toasts the message the group manager derives from the failure result. Both paths skip all UI
 * work once the activity is finishing.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupAddCallback implements SimpleTaskCallback {
    final GroupListOtherUserActivity activity;

    GroupAddCallback(GroupListOtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);
            CommonUtils.showToastRes(activity, R.string.group_add_success);
            activity.reload();
            return true;
        } else {
            return null;
        }

    }

    @Override
    public Object taskFailed(Object result) {

        if (!activity.isFinishing()) {
            activity.setProgressDialogVisibility(false, null);

            String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
            CommonUtils.showToast(activity, error);
            return true;
        } else {
            return null;
        }
    }
}
