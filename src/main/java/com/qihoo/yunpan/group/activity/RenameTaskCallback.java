/*
 * Receives the result of a group rename for GroupRenameActivity. The progress closes first in both
 * taskFinished and taskFailed. A true result sets the node's name to newName, returns the node in
 * the "node" extra with RESULT_OK, and finishes the activity. A false or null result shows only a
 * failure toast.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class RenameTaskCallback implements SimpleTaskCallback {
    final GroupRenameActivity owner;

    RenameTaskCallback(GroupRenameActivity activity) {
        owner = activity;
    }

    @Override
    public Object taskFinished(Object object) {
        owner.setProgressDialogVisibility(false, owner.cancelListener);
        // Parsed from the result's text, so only text equal to "true", ignoring case, counts as
        // success.
        boolean flag = (object != null) ? Boolean.valueOf(object.toString()) : false;
        if (!flag) {
            CommonUtils.showToastRes(owner, R.string.rename_failed);
        } else {
            CommonUtils.showToastRes(owner, R.string.rename_success);

            Intent data = new Intent();
            owner.node.name = owner.newName;
            data.putExtra("node", owner.node);
            owner.setResult(Activity.RESULT_OK, data);
            owner.finish();
        }
        return true;
    }

    @Override
    public Object taskFailed(Object errorCode) {
        owner.setProgressDialogVisibility(false, owner.cancelListener);
        String str = GlobalManager.getInstance().getGroupManager().getErrorMessage(errorCode);
        CommonUtils.showToast(owner, str);
        return true;
    }
}
