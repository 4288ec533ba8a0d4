/*
 * Dialog button listener that runs a stored action and then dismisses the dialog.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class RunnableDismissListener implements DialogInterface.OnClickListener {

    final Runnable action;
    
    RunnableDismissListener(Runnable action){
        this.action=action;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The action runs first; if it throws, the dialog stays open.
        action.run();
        dialog.dismiss();
    }

}
