package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Dialog button handler: dismisses the dialog and calls shutdown on cancelToken.
 */
class DownloadDialogButtonListener implements DialogInterface.OnClickListener {

    final LocalSizeDownloadDialog owner;

    DownloadDialogButtonListener(LocalSizeDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.shutdown();
    }

}
