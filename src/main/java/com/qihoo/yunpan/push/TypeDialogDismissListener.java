/*
 * Dialog button handler for MessageTypeActivity that only dismisses the dialog, whichever button
 * was pressed; a null dialog is skipped.
 */
package com.qihoo.yunpan.push;

import android.content.DialogInterface;

class TypeDialogDismissListener implements DialogInterface.OnClickListener {
   final MessageTypeActivity activity;
   
   TypeDialogDismissListener(MessageTypeActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }
   }
}
