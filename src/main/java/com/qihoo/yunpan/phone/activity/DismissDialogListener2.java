/*
 * Dialog button handler for the create-category-folder screen. Its only effect is closing the
 * dialog that was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CreateCategoryFolderActivity activity;

    DismissDialogListener2(CreateCategoryFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
