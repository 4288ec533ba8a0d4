/*
 * After the traffic warning is accepted, starts the download-info request using the option the
 * fragment was built with (-1 by default).
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class DownloadDialogContinueCallback implements TrafficCallback {

	final DownloadDialogFragment owner;

	DownloadDialogContinueCallback(DownloadDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onContinue() {
		owner.startDownload( owner.option );
	}

	@Override
	public void onCancel() {
	}

}
