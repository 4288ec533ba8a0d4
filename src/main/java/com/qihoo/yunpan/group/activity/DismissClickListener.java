/*
 * Dialog button handler that only dismisses the dialog; SaveToPanHelper uses it as the OK button
 * of its save-error dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final SaveToPanHelper owner;

	DismissClickListener(SaveToPanHelper saveToPanHelper) {
		this.owner = saveToPanHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
