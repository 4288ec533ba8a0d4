package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then calls shutdown on the cancel token.
 */
class CancelDownloadClickListener implements DialogInterface.OnClickListener {

    CancelDownloadClickListener(DefaultDownloadOperation operation) {
        this.owner = operation;
    }

    /**
     * 操作对象
     */
    final DefaultDownloadOperation owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.shutdown();
    }

}
