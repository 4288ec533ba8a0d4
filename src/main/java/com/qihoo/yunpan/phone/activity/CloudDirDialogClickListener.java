package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Cancels the cancel token and dismisses the progress dialog, but only when a dialog exists.
 */
class CloudDirDialogClickListener implements DialogInterface.OnClickListener {
    final SelectExtractCloudDirActivity activity;

    CloudDirDialogClickListener(SelectExtractCloudDirActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null) {
            if (activity.cancelToken != null) {
                activity.cancelToken.cancel();
            }
            activity.progressDialog.dismiss();
        }
    }
}
