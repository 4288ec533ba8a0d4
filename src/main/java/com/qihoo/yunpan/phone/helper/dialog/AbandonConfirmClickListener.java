package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * Forwards a view click to a DialogInterface listener, passing R.id.sns_abandon_confirm as the
 * "which" argument instead of a DialogInterface button constant.
 */
final class AbandonConfirmClickListener implements View.OnClickListener {

    /**
     * Constructs a OnClickListener that reports an abandon confirmation for the dialog.
     * 
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to notify.
     * @param dialog
     *            The dialog passed to the listener.
     */
    AbandonConfirmClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {

        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null; there is no null check before this call.
        listener.onClick(dialog, R.id.sns_abandon_confirm);
    }

    final DialogInterface.OnClickListener listener;

    final Dialog dialog;

}
