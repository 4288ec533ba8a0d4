/*
 * View click listener that dismisses the dialog given at construction; if that dialog is null, a
 * click does nothing.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	final Dialog dialog;
	
	DismissDialogClickListener(Dialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
