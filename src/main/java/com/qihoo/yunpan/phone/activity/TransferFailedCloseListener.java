/*
 * Click handler that dismisses the failed-transfer screen's static dialog, if set, and clears the
 * field. Transfers are left untouched.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedCloseListener implements View.OnClickListener {

	final TransferFailedActivity activity;

	TransferFailedCloseListener(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (TransferFailedActivity.dialog != null) {
			TransferFailedActivity.dialog.dismiss();
			TransferFailedActivity.dialog = null;
		}
	}
}
