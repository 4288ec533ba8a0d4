/*
 * Turns a plain view click into a dialog button callback. The wrapped listener receives the
 * activity's progressDialog as the dialog and the close button's resource id as the which
 * argument.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * 备份关闭按钮的监听器
 */
class CloseButtonListener implements View.OnClickListener {
    final ContactsBackupActivity activity;
    final DialogInterface.OnClickListener listener;

    CloseButtonListener(ContactsBackupActivity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(activity.progressDialog, R.id.btnClose);
    }
}
