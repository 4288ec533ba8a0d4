/*
 * Closes the folder-name input dialog when its cancel button is clicked. No request has been made
 * at that point, so nothing else needs undoing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.view.View;

class CreateFolderCancelListener implements View.OnClickListener {

    final CreateFolderDialog owner;
    final Dialog dialog;

    CreateFolderCancelListener(CreateFolderDialog createFolderDialog, Dialog dialog) {
        owner = createFolderDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
