/*
 * Finishes an album extract task on the screen: both outcomes first hide the extracting progress
 * dialog. Success then shows a toast, closes the activity and applies the no-animation transfer.
 * Failure shows a toast and leaves the screen open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumExtractCallback implements SimpleTaskCallback {
    final SelectExtractAlbumAllActivity activity;

    AlbumExtractCallback(SelectExtractAlbumAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        CommonUtils.showToast(activity, activity.getString(R.string.op_extract_success));
        activity.finish();
        ActivityBase.activityTransferNoAnimation(activity);
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        // Failure shows a fixed message, and the error object is not inspected.
        CommonUtils.showToast(activity, activity.getString(R.string.op_extract_fail));
        return null;
    }

}
