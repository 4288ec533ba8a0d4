package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * Forwards a view click to a DialogInterface listener, using the view id R.id.sns_del_confirm as
 * the "which" argument so one listener can tell the buttons apart.
 */
final class DeleteConfirmClickListener implements View.OnClickListener {

    /**
     * Constructs a OnClickListener that reports a delete confirmation for the dialog.
     * 
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to notify.
     * @param dialog
     *            The dialog passed to the listener.
     */
    DeleteConfirmClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null; unlike the dismiss listeners, there is no null check
        // here.
        listener.onClick(dialog, R.id.sns_del_confirm);
    }

    final DialogInterface.OnClickListener listener;

    final Dialog dialog;

}
