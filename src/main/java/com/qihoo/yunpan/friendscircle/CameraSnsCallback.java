/*
 * Reports the end of a send task to EditSNSInfoCameraActivity. Both outcomes hide the sending
 * progress dialog and show a toast. Success hands over to the activity's onSendSuccess, and
 * failure shows the error text that the album manager derives from the failure object.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class CameraSnsCallback implements SimpleTaskCallback {
    final EditSNSInfoCameraActivity activity;

    CameraSnsCallback(EditSNSInfoCameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        // Nothing is shown once the activity is finishing.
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
        // Only the failure path clears the activity's sending flag here.
        activity.sending = false;
        return null;
    }
}
