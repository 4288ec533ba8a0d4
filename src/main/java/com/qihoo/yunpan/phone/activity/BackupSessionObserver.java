/*
 * Observer for a backup reader session. It forwards each change notification to the activity's
 * handler as a 1001 message carrying the session, so the progress UI is updated on the handler's
 * thread.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.BackupReaderBaseSession;

import java.util.Observable;
import java.util.Observer;

/**
 * 用于备份通讯录的监听器
 */
class BackupSessionObserver implements Observer {
    final ContactsBackupActivity activity;

    BackupSessionObserver(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        BackupReaderBaseSession s = (BackupReaderBaseSession) observable;

        Message msg = new Message();
        msg.what = 1001;
        msg.obj = s;
        activity.handler.sendMessage(msg);
    }
}
