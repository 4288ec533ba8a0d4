/*
 * Handles OK in the unsafe-card warning. It closes the warning when one is given, saves the stored
 * path through the selection dialog, and then closes that dialog as well.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

class SdCardWarnClickListener implements  DialogInterface.OnClickListener{

  final SdCardSelectDialog dialog;
  final String path;

  SdCardWarnClickListener(SdCardSelectDialog d,String sd) {
      this.dialog=d;
      this.path=sd;
  }

  @Override
  public void onClick(DialogInterface dialogInte, int which) {
      if (dialogInte != null)
          dialogInte.dismiss();
      dialog.saveSdCardPath(path);
      dialog.dismiss();
  }
  
}
