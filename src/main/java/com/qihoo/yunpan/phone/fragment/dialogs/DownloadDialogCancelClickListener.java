/*
 * Button handler for a DownloadDialog. The owner's task is read on each click, so it has to be
 * assigned before the button is usable.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog and only shuts the token down (cancels it).
 */
class DownloadDialogCancelClickListener implements DialogInterface.OnClickListener
{
	final DownloadDialog owner;
	DownloadDialogCancelClickListener(DownloadDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog is closed before shutdown, matching the order used by the other cancel
		// listeners.
		dialog.dismiss();
		owner.task.shutdown();
	}
}
