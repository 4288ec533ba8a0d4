/*
 * Dialog button handler for MessageSendActivity that only dismisses the dialog, whichever button
 * was pressed; a null dialog is skipped.
 */
package com.qihoo.yunpan.push;

import android.content.DialogInterface;

class SendDialogDismissListener implements DialogInterface.OnClickListener {
   final MessageSendActivity activity;

   SendDialogDismissListener(MessageSendActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
