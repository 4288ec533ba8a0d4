/*
 * Dialog button listener that only dismisses the clicked dialog, whichever button was pressed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
