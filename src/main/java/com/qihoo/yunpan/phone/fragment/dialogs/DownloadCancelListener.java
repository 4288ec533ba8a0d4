/*
 * Dialog button handler that schedules the DownloadFragment's delayed listener removal and then
 * dismisses the dialog.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

	final DownloadFragment owner;

	DownloadCancelListener(DownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.unregisterDelayed();

		dialog.dismiss();
	}

}
