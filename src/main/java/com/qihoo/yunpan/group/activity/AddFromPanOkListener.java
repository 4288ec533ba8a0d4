/*
 * Closes the add-from-drive error dialog when its OK button is pressed, with no other effect.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class AddFromPanOkListener implements DialogInterface.OnClickListener {

	final AddFromPanDialog owner;

	AddFromPanOkListener(AddFromPanDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
