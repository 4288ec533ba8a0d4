/*
 * Handles the node manager's create-folder result for CreateFolderConfirmListener, reaching the
 * dialog through owner.owner. Every path returns TRUE. A cancelled operation skips all UI work.
 * Otherwise the progress dialog is hidden and a success or failure toast is shown.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class CreateFolderResultCallback implements SimpleTaskCallback {

    final CreateFolderConfirmListener owner;

    CreateFolderResultCallback(CreateFolderConfirmListener listener) {
        owner = listener;
    }

    @Override
    public Object taskFinished(Object arg) {
        // The result is ignored while helper.isShutdown() is true, and the progress dialog is not
        // touched.
        if (owner.owner.helper.isShutdown()) { // 被取消
            return Boolean.TRUE;
        } else {// 未被取消
            owner.owner.setProgressDialogVisibility(false, R.string.create_operation, owner.owner.cancelListener);
            // Both null and Boolean.FALSE count as failure. The input dialog, already dismissed on
            // confirm, stays closed in that case.
            if (arg == null || Boolean.FALSE.equals(arg)) {
                CommonUtils.showToastRes(owner.owner.mContext, R.string.create_folder_fail);
            } else {
                CommonUtils.showToastRes(owner.owner.mContext, R.string.create_folder_success);
                owner.dialog.dismiss();
                // Any other result must be the created FileNode, or this cast throws.
                FileNode node = (FileNode) arg;
                owner.owner.onSuccess(node);
            }
            return Boolean.TRUE;
        }
    }

    @Override
    public Object taskFailed(Object arg) {
        if (owner.owner.helper.isShutdown()) { // 被取消
            return Boolean.TRUE;
        } else {// 未被取消
            if (arg != null) {
                ApiException err = (ApiException) arg;
                // A missing response or an error code of 0 shows the network message. Any other
                // code is turned into text through the table schema, keyed by the code as a
                // string.
                if (err == null || err.response == null || err.response.errorCode == 0) {
                    CommonUtils.showToastRes(owner.owner.mContext, R.string.network_disabled);
                } else {
                    String text = owner.owner.mGlobalManager.getTableSchema().getErrorText(String.valueOf(err.response.errorCode), err.response.errorMessage);
                    CommonUtils.showToast(owner.owner.mContext, text);
                }
            }
            // Reopens the input dialog, which still holds the typed name, so the user can retry
            // after an API failure.
            owner.dialog.show();
            owner.owner.setProgressDialogVisibility(false, R.string.create_operation, owner.owner.cancelListener);
            return Boolean.TRUE;
        }
    }

}
