/*
 * Links the traffic warning back to DownloadDialog: continuing starts the download with the
 * dialog's option, and cancelling does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class DownloadConfirmCallback implements TrafficCallback
{
	final DownloadDialog owner;
	DownloadConfirmCallback(DownloadDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onContinue()
	{
		owner.startDownload(owner.option);
	}
	
	@Override
	public void onCancel()
	{
		
	}
}
