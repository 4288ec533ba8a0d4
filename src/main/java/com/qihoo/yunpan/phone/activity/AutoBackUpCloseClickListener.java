/*
 * Turns automatic backup off when the close button is clicked. It cancels the activity's backup,
 * clears both auto-backup flags, stops the backup manager, shows a toast and finishes the
 * activity. Any open confirm dialog is dismissed last.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class AutoBackUpCloseClickListener implements View.OnClickListener{
    final AutoBackUpSettings activity;

    AutoBackUpCloseClickListener(AutoBackUpSettings activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelBackup();
        activity.manager.getSession().taskHelper.setAutoBackupEnabled(false);
        activity.manager.getSession().taskHelper.setAutoBackupStarted(false);
        activity.manager.getBackupManager().stopBackup();
        CommonUtils.showToastRes(activity, R.string.backup_closed);
        activity.finish();
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
            // Set to null so later checks see that no dialog is open.
            activity.confirmDialog = null;
        }
    }
}
