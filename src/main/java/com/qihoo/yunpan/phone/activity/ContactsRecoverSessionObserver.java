/*
 * Watches a contacts recovery session. When the session is in state 3 or 7, it passes the session
 * to the activity's handler as message 1002, so the handler does the work on its own thread. Every
 * other state is dropped.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Message;

import com.qihoo360.mobilesafe.businesscard.session.recover.RecoverBaseSession;

import java.util.Observable;
import java.util.Observer;

/**
 * 恢复备份监听器
 */
class ContactsRecoverSessionObserver implements Observer {
    final ContactsBackupActivity activity;

    ContactsRecoverSessionObserver(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        RecoverBaseSession s = (RecoverBaseSession) observable;

        // Only states 3 and 7 are posted to the UI thread.
        if (s.getState() == 3
                || s.getState() == 7) {
            // A new Message is built for each update, and obj carries the session for the handler.
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = s;
            activity.handler.sendMessage(msg);
        }
    }

}
