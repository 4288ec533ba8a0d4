/*
 * Click handler that closes the failed-transfer dialog if it is set, removes its window background
 * drawable and clears the static field. No transfer is touched.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedDismissListener implements View.OnClickListener {

	final TransferFailedActivity activity;

	TransferFailedDismissListener(TransferFailedActivity activity) {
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
