package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Callback for the first delete step; on success it starts the second step.
 */
class DeleteTaskCallback implements TaskCallback {
    final DialogInterface dialog;

    DeleteTaskCallback(ConfirmDeleteListener outer, DialogInterface dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    final ConfirmDeleteListener outer;

    @Override
    public Object taskFinished(Object result) {
        // The second step reuses the same target list and owner.cancelToken, so the progress cancel
        // button affects it.
        outer.owner.mGlobalManager.getGroupManager().deleteGroupNodes(new DeleteResultCallback(this), outer.owner.cancelToken,
                outer.owner.targetDir, (ArrayList <FileNode>) outer.owner.getTarget());

        return null;
    }

    @Override
    public Object taskProcessing(Object processing) {
        return null;
    }

    @Override
    public Object taskFailed(Object errorCode) {
        // Once cancelToken is shut down the failure is swallowed, with no toast and the progress still
        // showing.
        if (outer.owner.cancelToken.isShutdown()) {
            return true;
        }
        String str = GlobalManager.getInstance().getGroupManager().getErrorMessage(errorCode);
        CommonUtils.showToast(outer.owner.mContext, str);
        dialog.dismiss();
        outer.owner.setProgressDialogVisibility(false, R.string.del_operation, outer.owner.progressCancelListener);
        return true;
    }

    @Override
    public Object taskCanceled(Object errorCode) {
        return null;
    }
}
