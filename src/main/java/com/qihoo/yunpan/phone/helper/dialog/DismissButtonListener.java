/*
 * Dialog click listener that dismisses the DialogInterface passed to onClick, whichever button was
 * pressed. CustomDialog uses it as its default button action.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

class DismissButtonListener implements DialogInterface.OnClickListener {
   final CustomDialog dialog;

   DismissButtonListener(CustomDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
