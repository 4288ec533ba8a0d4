/*
 * Forwards a view click to the wrapped dialog listener with R.id.btnOthers as the which value. The
 * receiver must compare which against that resource id, and this class never dismisses the dialog.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class OthersClickListener implements View.OnClickListener{

    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    OthersClickListener(DialogInterface.OnClickListener listener,Dialog dialog) {
        this.listener=listener;
        this.dialog=dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.listener.onClick(dialog, R.id.btnOthers);
    }

}
