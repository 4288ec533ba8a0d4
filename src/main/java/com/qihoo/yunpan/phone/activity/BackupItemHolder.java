/*
 * Keeps the three text views of one backup list row and the entry it currently shows, so a
 * recycled row skips findViewById.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.net.response.SmsEntry;

/**
 * 一个Item的所有元素
 */
class BackupItemHolder {
    final ContactsBackupActivity activity;
    SmsEntry item;
    TextView nameText;
    TextView countText;
    TextView timeText;

    BackupItemHolder(ContactsBackupActivity activity) {
        this.activity = activity;
    }
}
