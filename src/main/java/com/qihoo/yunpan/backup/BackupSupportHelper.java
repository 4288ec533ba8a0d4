/*
 * Shows a two-button dialog that either launches the app named by SAFE_PACKAGE, when SystemUtil
 * reports it installed, or offers to download it. showInstallDialog uses that check to choose the
 * message text, the confirm label and the listener. The listener is OpenSafeListener or
 * DownloadSafeListener, and each holds this helper so it can call back into openSafeApp or
 * downloadSafeApp. Cancel uses the factory's shared empty listener. The download path goes through
 * TrafficWarningHelper with a SafeContinueListener bound to this helper.
 */
package com.qihoo.yunpan.backup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

public class BackupSupportHelper {

  private static String SAFE_PACKAGE = "com.qihoo360.mobilesafe";
  static String SAFE_DOWNLOAD_URL = "http://download.example/mobilesafe/MobileSafe.apk";
  Context context;

  public BackupSupportHelper(Context ctx){
    this.context = ctx;
  }

  public void showInstallDialog() {
    boolean isSafeInstalled = isSafeInstalled();
    String info;
    if (isSafeInstalled) {
      info = context.getString(R.string.backup_support_open_info_sms);
    } else {
      info = context.getString(R.string.backup_support_download_info_sms);
    }
    Dialog dialog = null;
    if (isSafeInstalled()) {
      dialog = DialogFactory.createDoubleVerticalBlueDialog(context,
          context.getString(R.string.backup_support_title), info,
          context.getString(R.string.backup_support_open_ok), new OpenSafeListener(this),
          context.getString(R.string.cancel), DialogFactory.EMPTY_CLICK_LISTENER, true, null, 0);
    } else {
      dialog = DialogFactory.createDoubleVerticalBlueDialog(context,
          context.getString(R.string.backup_support_title), info,
          context.getString(R.string.backup_support_download_ok), new DownloadSafeListener(this),
          context.getString(R.string.cancel), DialogFactory.EMPTY_CLICK_LISTENER, true, null, 0);
    }
    dialog.show();
  }

  final boolean isSafeInstalled() {
    return SystemUtil.isPackageInstalled(context, SAFE_PACKAGE);
  }

  /**
   * Asks the PackageManager for the launcher intent of SAFE_PACKAGE and starts it. A null intent
   * means no launchable activity was found, and then nothing happens and no message is shown. An
   * exception while looking it up or starting it shows the open-error toast instead of crashing.
   */
  final void openSafeApp() {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent();
    try {
      intent = packageManager.getLaunchIntentForPackage(SAFE_PACKAGE);
      if (intent != null) {
        context.startActivity(intent);
      }
    } catch (Exception e) {
      CommonUtils.showToastRes(context, R.string.backup_support_open_error);
    }
  }

  /**
   * The TrafficWarningHelper is only constructed and not stored. The work that follows, with
   * SafeContinueListener as its continue callback, is left to that helper.
   */
  final void downloadSafeApp() {
    new TrafficWarningHelper(context, GlobalManager.getInstance(), R.string.download,
        R.string.continue_to_download, new SafeContinueListener(this));
  }
}
