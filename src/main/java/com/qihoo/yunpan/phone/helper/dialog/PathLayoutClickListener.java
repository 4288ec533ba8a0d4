/*
 * Forwards a click on the path layout to the wrapped dialog listener with R.id.pathLayout as the
 * which value. The receiver distinguishes it from the BUTTON_ constants and decides about
 * dismissal itself.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpannew.R;

final class PathLayoutClickListener implements View.OnClickListener {

    final DialogInterface.OnClickListener listener;
    final Dialog dialog;
    
    PathLayoutClickListener(DialogInterface.OnClickListener listener,Dialog dialog) {
        this.listener=listener;
        this.dialog=dialog;
    }
    
    @Override
    public void onClick(View v) {
        listener.onClick(dialog, R.id.pathLayout);
    }
    

}
