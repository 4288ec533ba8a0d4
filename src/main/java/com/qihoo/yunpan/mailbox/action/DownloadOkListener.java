/*
 * Confirms the download. It closes the dialog, shows a starting toast, hands selectedFiles,
 * saveDir and mode to the mailbox manager's download, then reports success with a null list.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class DownloadOkListener implements View.OnClickListener{

	final DownloadAction owner;
	
	DownloadOkListener(DownloadAction owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		CommonUtils.showToastRes(owner.mContext, R.string.toast_start_downloading);
			owner.mGlobalManager.getMailBoxManager().download(owner.selectedFiles, owner.saveDir, 1, owner.mode);
		owner.onSuccess(null);
	}
	
}
