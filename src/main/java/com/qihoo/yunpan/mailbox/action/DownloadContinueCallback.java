/*
 * Links the traffic warning to DownloadAction. Continuing starts the info query with the action's
 * mode; cancelling does nothing.
 */
package com.qihoo.yunpan.mailbox.action;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class DownloadContinueCallback implements TrafficCallback{

	final DownloadAction owner;
	
	DownloadContinueCallback(DownloadAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onContinue() {
		owner.startDownload(owner.mode);
	}
	
}
