/*
 * Dialog click listener that runs the held Runnable and then dismisses the dialog. If run throws,
 * the dismiss call is skipped.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
    final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.run();
        dialog.dismiss();
    }
}
