/*
 * Same steps as the dismiss handler. If the static dialog is set, it is dismissed, its window
 * background is dropped and the field is cleared.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedHideListener implements View.OnClickListener {

	final TransferFailedActivity activity;

	TransferFailedHideListener(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (TransferFailedActivity.dialog != null) {
			TransferFailedActivity.dialog.dismiss();
			TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
			TransferFailedActivity.dialog = null;
		}
	}
}
