/*
 * Dismisses one fixed dialog on any view click. A null dialog turns the click into a no-op instead
 * of a crash.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    
    final Dialog dialog;
    
    DismissOnClickListener(Dialog dialog){
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog!=null) {
            dialog.dismiss();
        }
    }
}
