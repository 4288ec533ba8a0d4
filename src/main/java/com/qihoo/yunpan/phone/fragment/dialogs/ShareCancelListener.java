/*
 * Cancels the share while its progress dialog is showing: it dismisses the dialog first, then
 * calls the owner's cancel().
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener
{
	final ShareDialog owner;
	
	ShareCancelListener(ShareDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.cancel();
	}
}
