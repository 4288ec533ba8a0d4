/*
 * View click listener that closes the dialog it was built with. When that dialog is null, the
 * click is ignored.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissViewClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissViewClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
