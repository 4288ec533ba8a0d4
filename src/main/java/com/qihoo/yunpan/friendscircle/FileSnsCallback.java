/*
 * Reports the end of a send task to EditSNSInfoFileActivity. Both outcomes hide the sending
 * progress dialog and show a toast. Success hands over to onSendSuccess, and failure shows the
 * album manager's error text for the failure object.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class FileSnsCallback implements SimpleTaskCallback {
    final EditSNSInfoFileActivity activity;

    FileSnsCallback(EditSNSInfoFileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        // A finishing activity gets no dialog change or toast.
        if (activity.isFinishing()) return null;
        activity.setProgressDialogVisibility(false, R.string.op_sending_sns, activity.dialogClickListener);
        CommonUtils.showToastRes(activity, R.string.send_sns_suc);
        activity.onSendSuccess();
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (activity.isFinishing()) return null;
        activity.setProgressDialogVisibility(false, R.string.op_sending_sns, activity.dialogClickListener);
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(activity, error);
        // The sending flag is cleared only on failure in this callback.
        activity.sending = false;
        return null;
    }
}
