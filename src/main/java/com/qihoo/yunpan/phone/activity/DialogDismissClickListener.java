/*
 * Click listener that only dismisses the dialog it was built with; it does not use the picker
 * activity it holds.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final SelectSdcardDirActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(SelectSdcardDirActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
