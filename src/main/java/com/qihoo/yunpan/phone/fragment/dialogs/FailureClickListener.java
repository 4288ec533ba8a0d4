/*
 * Reports failure to the ShareDownloadListener's operation callback first, then dismisses the
 * dialog if one was given.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class FailureClickListener implements DialogInterface.OnClickListener
{
	final ShareDownloadListener owner;
	
	FailureClickListener(ShareDownloadListener parent)
	{
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.operation.onFailure();
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
