/*
 * Installed by CreateFolderConfirmListener as the progress dialog's listener. Shutting down the
 * shared helper makes CreateFolderResultCallback ignore any result that arrives afterwards.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class CreateFolderDismissListener implements DialogInterface.OnClickListener {

    final CreateFolderDialog owner;

    CreateFolderDismissListener(CreateFolderDialog createFolderDialog) {
        owner = createFolderDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the progress dialog and calls shutdown on helper.
        dialog.dismiss();
        owner.helper.shutdown();
    }

}
