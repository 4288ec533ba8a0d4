/*
 * Dialog button handler for BaseNodeOperation: it calls cancel() on the operation, which sets the
 * flag and runs the onCancel hook, and then dismisses the dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {

    CancelOnClickListener(BaseNodeOperation operation) {
        this.owner = operation;
    }

    /**
     * 操作对象
     */
    final BaseNodeOperation owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.cancel();
        dialog.dismiss();
    }

}
