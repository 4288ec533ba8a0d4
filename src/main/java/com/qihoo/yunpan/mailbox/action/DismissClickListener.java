/*
 * Dialog button handler for ImageDownloadOperation that schedules the owner's delayed listener
 * removal and then closes the dialog.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final ImageDownloadOperation owner;


   DismissClickListener(ImageDownloadOperation owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.scheduleRefresh();
      dialog.dismiss();
   }
}
