/*
 * Click handler that closes the settings screen's clear-cache dialog if it is showing and nulls
 * the field, without starting any clearing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class SettingDismissDialogListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingDismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.clearCacheDialog != null) {
			activity.clearCacheDialog.dismiss();
			activity.clearCacheDialog = null;
		}
	}
}
