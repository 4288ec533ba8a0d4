/*
 * Handles the result of an album extract task, and each outcome hides the extracting dialog first.
 * Success also dispatches an event through the activity's album manager before it shows a toast
 * and closes the activity. Failure shows the message the album manager derives from the error.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumExtractStatCallback implements SimpleTaskCallback {
    final SelectExtractAlbumAllActivity activity;

    AlbumExtractStatCallback(SelectExtractAlbumAllActivity activity){
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        activity.manager.getAlbumManager().dispatch(275251201, new Object[0]);
        CommonUtils.showToast(activity, activity.getString(R.string.op_extract_success));
        activity.finish();
        ActivityBase.activityTransferNoAnimation(activity);
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        activity.setProgressDialogVisibility(false, R.string.op_extracting, activity.dialogCancelListener);
        // The error text comes from the global album manager, not from the activity's own manager
        // field.
        String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
        CommonUtils.showToast(activity, errorMsg);
        return null;
    }

}
