/*
 * Runs when the warning dialog is cancelled rather than closed through a button. It forwards to
 * onCancel if a callback is set and leaves the helper's dialog field as it is.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

class TrafficCancelDialogListener implements DialogInterface.OnCancelListener {
	final TrafficWarningHelper owner;

	TrafficCancelDialogListener(TrafficWarningHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.owner.callback != null)
			this.owner.callback.onCancel();
	}
}
