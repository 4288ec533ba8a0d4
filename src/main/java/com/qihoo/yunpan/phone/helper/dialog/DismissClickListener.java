/*
 * Dismisses the dialog passed to onClick and ignores which button was pressed.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
