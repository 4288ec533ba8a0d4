/*
 * Handles the result of the send-email task: both outcomes hide the progress dialog and return
 * Boolean.TRUE. Success shows a toast and closes the screen when the data is null or true. Failure
 * shows a server error text or the network-disabled text.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class SendEmailCallback implements SimpleTaskCallback {
    final SendEmailActivity activity;

    SendEmailCallback(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, activity.progressCancelListener);
        // Any other data, such as Boolean.FALSE, hides the dialog but keeps the screen open.
        if (data == null || Boolean.TRUE.equals(data)) {
            CommonUtils.showToastRes(activity, R.string.email_successfully_sent_to);
            activity.finish();
        }
        return Boolean.TRUE;
    }

    @Override
    public Object taskFailed(Object error) {
        activity.setProgressDialogVisibility(false, activity.progressCancelListener);
        // The error path hides the progress dialog. A null error shows no toast.
        if (error != null) {
            ApiException e = (ApiException) error;
            // A nonzero code is looked up through the table schema together with the server
            // message. Code 0 or a missing response falls back to the network-disabled text.
            if (e != null && e.response != null && e.response.errorCode != 0) {
                String errMsg = activity.coreManager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                CommonUtils.showToast(activity, errMsg);
            } else {
                CommonUtils.showToastRes(activity, R.string.network_disabled);
            }
        }
        return Boolean.TRUE;
    }
}
