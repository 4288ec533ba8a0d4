/*
 * Receives the outcome of the rename request started by RenameConfirmListener, reaching the owning
 * RenameFileAction and the rename dialog through that listener. Both methods consult the owner's
 * cancel token and return true on every path.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class RenameTaskCallback implements SimpleTaskCallback
{
    final RenameConfirmListener clickHandler;

    RenameTaskCallback(RenameConfirmListener clickHandler)
    {
        this.clickHandler = clickHandler;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        // When cancelState is shut down, the result is dropped without touching the UI.
        if (clickHandler.owner.cancelState.isShutdown())
        {
            return true;
        }
        clickHandler.owner.setProgressDialogVisibility(false, R.string.rename_operation,
                clickHandler.owner.cancelListener);
        // A null result counts as failure: the toast says so and the rename dialog is left as it
        // is, while a non-null result closes it. onSuccess runs in both cases.
        if (obj == null)
        {
            CommonUtils.showToastRes(clickHandler.owner.mContext, R.string.rename_failed);
        }
        else
        {
            CommonUtils.showToastRes(clickHandler.owner.mContext, R.string.rename_success);
            clickHandler.dialog.dismiss();
        }
        clickHandler.owner.onSuccess(clickHandler.owner.mTarget);
        return true;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        clickHandler.owner.setProgressDialogVisibility(false, R.string.rename_operation,
                clickHandler.owner.cancelListener);
        if (clickHandler.owner.cancelState.isShutdown())
        {
            return true;
        }
        if (obj == null)
        {
            return true;
        }
        ApiException exception = (ApiException) obj;
        // An error with no server response or an error code of 0 is shown as a network problem,
        // and the dialog is closed.
        if (exception == null || exception.response == null
                || exception.response.errorCode == 0)
        {
            clickHandler.dialog.dismiss();
            CommonUtils.showToastRes(clickHandler.owner.mContext, R.string.network_disabled);
            return true;
        }
        // Otherwise the server code and message are mapped to a display text through the table
        // schema, and the rename dialog is shown again so the name can be edited.
        String msg = clickHandler.owner.mGlobalManager.getTableSchema().getErrorMessage(String
                .valueOf(exception.response.errorCode), exception.response.errorMessage);
        clickHandler.dialog.show();
        CommonUtils.showToast(clickHandler.owner.mContext, msg);
        return true;
    }
}
