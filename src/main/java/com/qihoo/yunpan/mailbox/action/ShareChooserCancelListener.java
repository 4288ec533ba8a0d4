/*
 * Cancel-button handler for a ShareChooser dialog: the dialog is dismissed first, then the
 * cancelToken of the chooser it was built with is shut down.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then calls shutdown on the chooser's cancel token.
 */
class ShareChooserCancelListener implements DialogInterface.OnClickListener{

	final ShareChooser chooser;
	
	ShareChooserCancelListener(ShareChooser chooser) {
		super();
		this.chooser = chooser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		chooser.cancelToken.shutdown();
	}

	
}
