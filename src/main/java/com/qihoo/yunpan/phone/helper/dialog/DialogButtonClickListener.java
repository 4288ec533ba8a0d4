/*
 * Routes clicks on a custom dialog's btnOK and btnCancel views to the listeners stored on that
 * dialog, as BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

class DialogButtonClickListener implements View.OnClickListener{

    final CustomDialog dialog;
    
    DialogButtonClickListener(CustomDialog customDialog) {
        this.dialog=customDialog;
    }
    
    @Override
    public void onClick(View v) {
        // Both listeners are read from the dialog at click time, so ones assigned after this
        // object is built still apply. A null listener or any other view id does nothing.
        if (v.getId()==R.id.btnOK&&dialog.m_OkClickedListener!=null) {
            dialog.m_OkClickedListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        if (v.getId()==R.id.btnCancel&&dialog.m_CancelClickedListener!=null) {
            dialog.m_CancelClickedListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
