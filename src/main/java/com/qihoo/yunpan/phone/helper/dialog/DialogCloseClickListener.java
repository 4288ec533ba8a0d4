/*
 * Closes a dialog on a view click, then optionally notifies a dialog listener with R.id.btnClose
 * as the which value.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class DialogCloseClickListener implements View.OnClickListener {

    final Dialog dialog;
    final DialogInterface.OnClickListener listener;

    DialogCloseClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog=dialog;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens first and whether or not a listener exists, so the callback always
        // runs after the dialog is already dismissed.
        dialog.dismiss();
        if (listener!=null) {
            listener.onClick(dialog, R.id.btnClose);
        }
    }

}
