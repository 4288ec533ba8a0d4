/*
 * Key listener for a dialog that consumes the search key by returning true for it. Every other key
 * returns false and gets the dialog's usual handling.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 在对话框显示过程中，屏蔽搜索键
 */
class FocusKeyBlockListener implements DialogInterface.OnKeyListener {
    final ContactsBackupActivity activity;

    FocusKeyBlockListener(ContactsBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
