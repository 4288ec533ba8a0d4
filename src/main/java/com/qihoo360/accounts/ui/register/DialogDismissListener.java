/*
 * Callback that receives the dialog being dismissed, so its owner can reset state.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

public interface DialogDismissListener {

    void onDismiss(Dialog dialog);
}
