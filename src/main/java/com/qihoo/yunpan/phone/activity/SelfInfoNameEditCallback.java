/*
 * Completes a nickname change, and both outcomes hide the progress dialog. Success returns the new
 * name to the caller as the "nick_name" extra with RESULT_OK, then finishes.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SelfInfoNameEditCallback implements SimpleTaskCallback {
    final SelfInfoNameEditActivity activity;

    SelfInfoNameEditCallback(SelfInfoNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, activity.dialogListener);
        Intent i = new Intent();
        // The name is read from the edit field when the task finishes.
        i.putExtra("nick_name", activity.nameEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        activity.setProgressDialogVisibility(false, activity.dialogListener);
        // An error that is not an Exception only hides the dialog.
        if (error instanceof Exception) {
            String message = ((Exception) error).getMessage();
            CommonUtils.showToast(activity, message);
        }
        return null;
    }
}
