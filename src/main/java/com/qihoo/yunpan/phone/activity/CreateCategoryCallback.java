/*
 * Receives the result of the create-category-folder task. On success it hides the progress dialog
 * and returns the new FileNode to the caller as the activity result. A null or FALSE result shows
 * a failure toast and keeps the screen open. When the task fails, it shows either a network
 * message or the server's error text and then hides the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class CreateCategoryCallback implements SimpleTaskCallback {
    final CreateCategoryFolderActivity activity;

    CreateCategoryCallback(CreateCategoryFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        // If the activity is already finishing, all UI work is skipped and TRUE is returned.
        if (this.activity.isFinishing()) {
            return Boolean.valueOf(true);
        }
        this.activity.setProgressDialogVisibility(false, this.activity.dialogCancelListener);
        // A null or Boolean.FALSE result counts as failure; any other result is cast to FileNode.
        if (obj == null || Boolean.FALSE.equals(obj)) {
            CommonUtils.showToastRes(this.activity, R.string.create_category_fail);
        } else {
            FileNode fileNode = (FileNode) obj;
            Intent intent = new Intent();
            intent.putExtra("node", fileNode);
            // The created node is returned under "node".
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (obj != null) {
            ApiException apiException = (ApiException) obj;
            // A missing response or error code 0 is shown as a network problem. Any other code is
            // looked up in the table schema, with the server's own message passed along.
            if (apiException == null || apiException.response == null || apiException.response.errorCode == 0) {
                CommonUtils.showToastRes(this.activity, R.string.network_disabled);
            } else {
                CommonUtils.showToast(this.activity, GlobalManager.getInstance().getTableSchema().getErrorMessage(String.valueOf(apiException.response.errorCode), apiException.response.errorMessage));
            }
        }
        this.activity.setProgressDialogVisibility(false, this.activity.dialogCancelListener);
        return null;
    }
}
