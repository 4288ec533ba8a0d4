/*
 * Dialog button callback that runs the action matching the activity's operationType, 1003 for type
 * 0 and 1004 for type 1, and then dismisses the dialog. For any other type it only dismisses the
 * dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 执行备份或恢复操作的监听器
 */
class BackupOptionClickListener implements DialogInterface.OnClickListener {
    final ContactsBackupActivity activity;

    BackupOptionClickListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.operationType == 0) {
            activity.actionPerformed(1003);
        } else if (activity.operationType == 1) {
            activity.actionPerformed(1004);
        }

        CommonUtils.dismissDialogSafely((Dialog) dialog);
    }
}
