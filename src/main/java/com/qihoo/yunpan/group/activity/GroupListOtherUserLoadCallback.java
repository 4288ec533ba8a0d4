/*
 * Feeds a loaded group list into the other-user group list activity and skips all work once the
 * activity is finishing. On success it puts the groups into the adapter and ends loading. On
 * failure it ends loading, shows the load-error view and toasts the group manager's message for
 * the failure.
 */
package com.qihoo.yunpan.group.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupListOtherUserLoadCallback implements SimpleTaskCallback {
    final GroupListOtherUserActivity activity;

    GroupListOtherUserLoadCallback(GroupListOtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object result) {

        if (!activity.isFinishing()) {

            ArrayList<GroupInfo2> params = (ArrayList<GroupInfo2>) result;
            // finishLoading runs only when a list arrived, so a null result changes nothing.
            if (params != null) {
                activity.adapter.setData(params);
                activity.finishLoading();
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!activity.isFinishing()) {
            activity.finishLoading();
            activity.showLoadError();
            String error = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
            CommonUtils.showToast(activity, error);
        }
        return null;
    }
}
