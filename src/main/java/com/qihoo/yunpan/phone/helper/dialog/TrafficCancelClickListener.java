/*
 * Cancel button handler for the traffic warning. It dismisses the helper's dialog and nulls the
 * field so it is not dismissed again, then calls the callback's onCancel if a callback is set.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;

class TrafficCancelClickListener implements View.OnClickListener {
	final TrafficWarningHelper owner;

	TrafficCancelClickListener(TrafficWarningHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.dialog != null) {
			this.owner.dialog.dismiss();
			this.owner.dialog = null;
		}

		if (this.owner.callback != null)
			this.owner.callback.onCancel();
	}
}
