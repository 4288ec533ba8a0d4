/*
 * Turns session progress messages into activity state on the handler's thread. Code 1001 carries a
 * backup reader session and code 1002 a recover session. Each updates the matching count field on
 * the activity and its progress text, and any other code is ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;
import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

/**
 * 通讯录备份的消息实现类
 */
class BackupMessageHandler extends Handler {

    final ContactsBackupActivity activity;

    BackupMessageHandler(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: {
                BackupReaderBaseSession session = (BackupReaderBaseSession) msg.obj;
                if (session != null) {
                    // Only backup states 3 and 7 are handled. State 3 with count 40 of total 120
                    // stores 40 and shows "正在备份：\n40/120". State 7 stores the total and shows the
                    // uploading text.
                    switch (session.getState()) {
                        case 3:
                            activity.backupCount = session.getCount();
                            activity.progressText.setText("正在备份：\n" + session.getCount() + "/" + session.getTotalCount());
                            break;

                        case 7:
                            activity.backupCount = session.getTotalCount();
                            activity.progressText.setText("正在备份上传中");
                            break;
                    }
                }
            }
            break;

            case 1002: {
                RecoverBaseSession session = (RecoverBaseSession) msg.obj;
                // The recover branch does not check the session state, so every non-null session
                // rewrites both the count and the text.
                if (session != null) {
                    activity.recoverCount = session.getCount();
                    activity.progressText.setText("正在恢复：\n" + session.getCount() + "/" + session.getTotalCount());
                }
            }
            break;

            default:
                break;
        }
    }
}
