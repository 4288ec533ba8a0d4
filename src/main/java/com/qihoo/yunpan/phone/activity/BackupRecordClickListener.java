/*
 * Handles taps on backup record rows: the row body leads to a recover confirmation and the delete
 * button to a delete confirmation, each answered by a listener that calls back into the activity.
 * Both paths read the record from the tapped view's BackupRecordViewHolder tag and store it in
 * activity.selectedRecord before any dialog appears. A missing tag or record shows no dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Build;
import android.view.View;

import com.qihoo.yunpan.backup.BackupSupportHelper;
import com.qihoo.yunpan.core.util.TimeUtil;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

class BackupRecordClickListener implements View.OnClickListener {

	final BackupRecordActivity activity;

	BackupRecordClickListener(BackupRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftLayout: {
				// When backupType is "2" on KitKat or later, recovery is not offered from this
				// row; BackupSupportHelper's install dialog appears instead.
				if ("2".equals(activity.backupType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					BackupSupportHelper helper = new BackupSupportHelper(activity);
					helper.showInstallDialog();
				} else {
					BackupRecordViewHolder holder = (BackupRecordViewHolder) v.getTag();
					if (holder != null) {
						activity.selectedRecord = holder.record;
						if (activity.selectedRecord != null) {
							// summary is parsed as a float and scaled to milliseconds, e.g. "12.5"
							// becomes 12500, and the formatted time becomes the dialog title.
							String time = TimeUtil.formatDateTime((long) (Float
									.parseFloat(activity.selectedRecord.summary) * 1000));
							// The recover dialog is kept on activity.confirmDialog, while the
							// delete dialog below is shown without being stored.
							activity.confirmDialog = (CustomDialog) DialogFactory
									.createTwoButtonDialog(activity, time,
											activity.getString(R.string.contacts_recover_prompt),
											R.string.ok, new RecoverConfirmListener(this),
											R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
							activity.confirmDialog.show();
						}
					}
				}
				break;
			}
			case R.id.leftDelete:
				BackupRecordViewHolder holder = (BackupRecordViewHolder) v.getTag();
				if (holder != null) {
					activity.selectedRecord = holder.record;
					if (activity.selectedRecord != null) {
						DialogFactory
								.createTwoButtonDialog(activity,
										activity.getString(R.string.prompt),
										activity.getString(R.string.contacts_record_del),
										R.string.ok, new DeleteConfirmListener(this), R.string.cancel,
										DialogFactory.EMPTY_CLICK_LISTENER).show();
					}
				}
				break;
			default:
				break;
		}
	}
}
