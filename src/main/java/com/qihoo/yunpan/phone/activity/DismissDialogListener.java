/*
 * Dialog button callback that only dismisses the dialog it was pressed in, whichever button was
 * used.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框的监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ContactsBackupActivity activity;

    DismissDialogListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
