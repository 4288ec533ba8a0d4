package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog, then calls shutdown on the current token when one has been set.
 */
class SettingDialogConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingDialogConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.cancelToken != null) {
			activity.cancelToken.shutdown();
		}
	}
}
