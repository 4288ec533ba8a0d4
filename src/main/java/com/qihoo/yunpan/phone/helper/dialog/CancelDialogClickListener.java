package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click; a null dialog is ignored rather than raising an error.
 */
final class CancelDialogClickListener implements View.OnClickListener {

    /**
     * Constructs a OnClickListener to dismiss a dialog when invoked.
     * 
     * @param dialog
     *            The dialog to dismiss when the listener is invoked.
     */
    CancelDialogClickListener(Dialog dialog) {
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
