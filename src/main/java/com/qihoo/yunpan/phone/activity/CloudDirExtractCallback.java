/*
 * Reports the outcome of extracting into a cloud directory, and both paths hide the extracting
 * progress dialog first. Success shows a toast, finishes the activity and applies the no-animation
 * transfer. Failure shows the text that the global album manager derives from the error and keeps
 * the screen open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class CloudDirExtractCallback implements SimpleTaskCallback{
    final SelectExtractCloudDirActivity activity;

    CloudDirExtractCallback(SelectExtractCloudDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        CommonUtils.showToast(activity, activity.getString(R.string.op_extract_success));
        activity.finish();
        // Called right after finish(), on the activity that is already finishing.
        ActivityBase.activityTransferNoAnimation(activity);
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(activity, errorMsg);
        return null;
    }

}
