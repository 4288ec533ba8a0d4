/*
 * Confirm handler for the download dialog: dismisses the dialog if one was given, then asks
 * BackupSupportHelper to start the download.
 */
package com.qihoo.yunpan.backup;

import android.content.DialogInterface;

class DownloadSafeListener implements DialogInterface.OnClickListener {
  final BackupSupportHelper helper;

  DownloadSafeListener(BackupSupportHelper helper){
    this.helper = helper;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (dialog != null) {
      dialog.dismiss();
    }
    helper.downloadSafeApp();
  }
}
