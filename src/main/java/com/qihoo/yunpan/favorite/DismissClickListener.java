/*
 * Dialog button handler that only dismisses the clicked dialog. It receives the edit activity when
 * it is built.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final FavoriteTextEditActivity activity;
	DismissClickListener(FavoriteTextEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
