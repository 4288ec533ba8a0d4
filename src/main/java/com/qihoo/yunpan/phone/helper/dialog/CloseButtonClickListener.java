/*
 * Forwards a view click to the wrapped dialog listener with R.id.btnClose as the which value. The
 * receiver must compare which against that resource id, not the BUTTON_ constants, and it must
 * dismiss the dialog itself.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class CloseButtonClickListener implements View.OnClickListener
{
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    CloseButtonClickListener(DialogInterface.OnClickListener listener,Dialog dialog)
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.listener.onClick(this.dialog,
                R.id.btnClose);
    }
}
