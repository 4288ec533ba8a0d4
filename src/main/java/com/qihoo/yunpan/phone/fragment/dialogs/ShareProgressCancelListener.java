/*
 * Button listener for a ShareFileAction's progress dialog. It dismisses the dialog and then stops
 * the owner's cancelState, which is read at click time.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Dialog button that dismisses the dialog and then calls shutdown on the owner's cancel state.
 */
class ShareProgressCancelListener implements DialogInterface.OnClickListener {

    ShareProgressCancelListener(ShareFileAction shareFileAction) {
        this.owner = shareFileAction;
    }

    /**
     * 操作对象
     */
    final ShareFileAction owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        owner.cancelState.shutdown();
    }

}
