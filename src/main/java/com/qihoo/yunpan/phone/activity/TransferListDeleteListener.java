/*
 * Dialog button handler that calls deleteAll on the download and upload queues when logged in,
 * always calls it on the link-share downloader, and then dismisses the dialog. Every call goes
 * through the GlobalManager singleton.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;

class TransferListDeleteListener implements DialogInterface.OnClickListener {

	final TransferListActivity activity;

	TransferListDeleteListener(TransferListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (GlobalManager.getInstance().isLoggedIn()) {
			GlobalManager.getInstance().getDownloadManager().deleteAll();
			GlobalManager.getInstance().getUploadDisk().deleteAll();
		}
		GlobalManager.getInstance().getLinkShareDownloader().deleteAll();
		dialog.dismiss();
	}
}
