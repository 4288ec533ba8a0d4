/*
 * Finishes a group info edit. A success result toasts, sets the static GroupListView.autoRefresh
 * flag and closes the edit screen with RESULT_OK. A rejected result or a failed task toasts a
 * message and keeps the screen open.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupModifyInfoCallback implements SimpleTaskCallback {
    final GroupModifyInfoActivity activity;

    GroupModifyInfoCallback(GroupModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        activity.setProgressDialogVisibility(false, activity.dismissListener);
        // Only an explicit Boolean.FALSE counts as rejected, while null, TRUE or any other object
        // counts as success.
        if (result == null || !Boolean.FALSE.equals(result)) {
            CommonUtils.showToastRes(activity, R.string.group_info_modify_success);
            GroupListView.autoRefresh = true;
            Intent i = new Intent();
            // The empty Intent carries no extras, so the caller learns only that the result was
            // RESULT_OK.
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            CommonUtils.showToastRes(activity, R.string.group_info_modify_faild);
        }

        return true;
    }

    @Override
    public Object taskFailed(Object result) {
        String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
        CommonUtils.showToast(activity, error);
        activity.setProgressDialogVisibility(false, activity.dismissListener);
        return true;
    }
}
