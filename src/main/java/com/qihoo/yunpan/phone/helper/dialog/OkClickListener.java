/*
 * Makes a view click act as a dialog's positive button, passing the stored dialog and
 * BUTTON_POSITIVE to a non-null wrapped listener.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class OkClickListener implements View.OnClickListener
{
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    OkClickListener(DialogInterface.OnClickListener listener,Dialog dialog)
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
