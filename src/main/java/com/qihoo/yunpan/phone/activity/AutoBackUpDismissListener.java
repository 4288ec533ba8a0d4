/*
 * Click handler that closes the auto-backup screen's open dialog, if there is one, and sets the
 * field back to null.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class AutoBackUpDismissListener implements View.OnClickListener {

	final AutoBackUpSettings activity;

	AutoBackUpDismissListener(AutoBackUpSettings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
