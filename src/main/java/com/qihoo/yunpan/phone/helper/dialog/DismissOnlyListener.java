/*
 * Dialog button listener that closes the dialog and ignores which button fired.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
