/*
 * Confirm handler for the open dialog: launches the app through BackupSupportHelper first, then
 * dismisses the dialog if one was given.
 */
package com.qihoo.yunpan.backup;

import android.content.DialogInterface;

class OpenSafeListener implements DialogInterface.OnClickListener {
  final BackupSupportHelper helper;

  OpenSafeListener(BackupSupportHelper helper){
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    helper.openSafeApp();
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
