/*
 * Confirm button handler. It dismisses the dialog when one is given and then always calls the
 * activity's onConfirmed, even when the dialog is null.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final FavoriteTextEditActivity activity;

	ConfirmClickListener(FavoriteTextEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(dialog != null){
			dialog.dismiss();
		}
		activity.onConfirmed();
	}
}
