/*
 * Click handler for deferring an update; it only dismisses the owning updater's dialog.
 */
package com.qihoo.yunpan.core.util;

import android.view.View;

class UpdateLaterListener implements View.OnClickListener {
	final AppUpdater owner;

	UpdateLaterListener(AppUpdater updater) {
		this.owner = updater;
	}

	@Override
	public void onClick(View v) {
		owner.updateDialog.dismiss();
	}
}
