package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * 暂不继续: leaves the stopped transfers as they are.
 */
class CancelContinueCallback implements DialogInterface.OnClickListener {
    final TransferListActivity activity;

    CancelContinueCallback(TransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. The stopped transfers and the activity stay as they are.
        dialog.dismiss();
    }
}
