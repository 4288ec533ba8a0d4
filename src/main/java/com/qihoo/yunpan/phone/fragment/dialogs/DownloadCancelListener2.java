package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog and only reads the token's serial number.
 */
class DownloadCancelListener2 implements DialogInterface.OnClickListener
{
	final DownloadDialog owner;
	DownloadCancelListener2(DownloadDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.task.getSerialNo();
	}
}
