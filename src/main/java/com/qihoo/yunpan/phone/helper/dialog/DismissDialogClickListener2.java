package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click; a null dialog makes the click a no-op.
 */
final class DismissDialogClickListener2 implements View.OnClickListener {

    /**
     * Constructs a OnClickListener to dismiss a dialog when invoked.
     * 
     * @param dialog
     *            The dialog to dismiss when the listener is invoked.
     */
    DismissDialogClickListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final Dialog dialog;

}
