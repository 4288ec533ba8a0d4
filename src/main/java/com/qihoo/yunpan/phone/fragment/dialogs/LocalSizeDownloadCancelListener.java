/*
 * Cancel listener installed by LocalSizeDownloadDialog.createDialog. Shutting the token down also
 * stops showIfNotShown from opening the dialog later.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * A dialog cancel calls shutdown on cancelToken.
 */
class LocalSizeDownloadCancelListener implements DialogInterface.OnCancelListener {

    final LocalSizeDownloadDialog owner;

    LocalSizeDownloadCancelListener(LocalSizeDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelToken.shutdown();
    }

}
