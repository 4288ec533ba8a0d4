/*
 * Dialog button handler that only dismisses the clicked dialog, whichever button was pressed.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(GroupRenameActivity activity) {
        owner = activity;
    }

    final GroupRenameActivity owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
