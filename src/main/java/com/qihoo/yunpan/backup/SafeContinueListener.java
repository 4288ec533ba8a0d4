/*
 * Acts on a traffic prompt: continue opens the helper's app if it is installed, otherwise it opens
 * SAFE_DOWNLOAD_URL and shows a downloading toast; cancel does nothing.
 */
package com.qihoo.yunpan.backup;

import android.net.Uri;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpannew.R;

class SafeContinueListener implements TrafficCallback {
  final BackupSupportHelper helper;

  SafeContinueListener(BackupSupportHelper helper){
    this.helper = helper;
  }

  @Override
  public void onContinue() {
    if (helper.isSafeInstalled()) {
      helper.openSafeApp();
    } else {
      FileUtils.openUri(Uri.parse(BackupSupportHelper.SAFE_DOWNLOAD_URL), helper.context);
      CommonUtils.showToastRes(helper.context, R.string.backup_support_download_ing);
    }

  }

  @Override
  public void onCancel() {

  }

}
