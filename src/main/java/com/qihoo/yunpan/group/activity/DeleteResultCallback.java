/*
 * Handles the reply to the group delete request, which is a pair of node lists. The first list
 * goes to the owner's onSuccess. The second list decides which toast appears. The callback reaches
 * the GroupDeleteOperation through DeleteTaskCallback and ConfirmDeleteListener, and it reads the
 * shared cancelToken before touching any UI.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class DeleteResultCallback implements SimpleTaskCallback {
    final DeleteTaskCallback outer;

    DeleteResultCallback(DeleteTaskCallback outer) {
        this.outer = outer;
    }

    @Override
    public Object taskFinished(Object object) {
        Pair <ArrayList<FileNode>, ArrayList<FileNode>> result = (Pair <ArrayList<FileNode>, ArrayList<FileNode>>) object;
        // Once cancelToken is shut down the result goes straight to onSuccess, and the progress dialog
        // is left open.
        if (outer.outer.owner.cancelToken.isShutdown()) {
            outer.outer.owner.onSuccess(result.first);
            return true;
        }

        // On every outcome that was not cancelled, the progress dialog closes before any toast is
        // shown.
        outer.outer.owner.setProgressDialogVisibility(false, R.string.del_operation,
                outer.outer.owner.progressCancelListener);

        // The second element holds the nodes that could not be deleted
        if (result != null
                && outer.outer.owner.getTarget().size() != result.second.size()) {

            // Reached when at least one target was not reported as failed. With none failed, for
            // example three targets, the toast shows the first name plus the count 3 through
            // total_files; a single target shows only its name.
            if (result.second.isEmpty()) {
                String text1 = (outer.outer.owner.getTarget().size() == 1) ?
                        outer.outer.owner.getTarget().get(0).name :
                        outer.outer.owner.mContext.getString(R.string.total_files,
                                outer.outer.owner.getTarget().get(0).name,
                                outer.outer.owner.getTarget().size());
                CommonUtils.showToast(outer.outer.owner.mContext,
                        outer.outer.owner.mContext.getString(R.string.del_success, text1));

            } else {
                CommonUtils.showToastRes(outer.outer.owner.mContext, R.string.del_fail);
            }

            // This runs on partial failure too, still passing result.first.
            outer.outer.owner.onSuccess(result.first);
        } else {
            // Covers a null result and the case where every target is in the failure list.
            CommonUtils.showToastRes(outer.outer.owner.mContext, R.string.del_fail);
            outer.outer.owner.onFailure();
        }
        return true;
    }

    @Override
    public Object taskFailed(Object errorCode) {
        if (outer.outer.owner.cancelToken.isShutdown()) {
            return true;
        }
        String str = GlobalManager.getInstance().getGroupManager().getErrorMessage(errorCode);
        CommonUtils.showToast(outer.outer.owner.mContext, str);
        outer.dialog.dismiss();
        outer.outer.owner.setProgressDialogVisibility(false, R.string.del_operation, outer.outer.owner.progressCancelListener);
        return true;
    }
}
