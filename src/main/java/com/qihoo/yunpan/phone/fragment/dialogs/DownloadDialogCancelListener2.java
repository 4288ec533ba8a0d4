package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * A dialog cancel calls getSerialNo on dialogHelper.
 */
class DownloadDialogCancelListener2 implements DialogInterface.OnCancelListener {

    final DownloadDialog2 owner;

    DownloadDialogCancelListener2(DownloadDialog2 dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.dialogHelper.getSerialNo();
    }

}
