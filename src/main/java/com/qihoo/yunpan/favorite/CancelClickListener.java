/*
 * Dialog button handler for FavoriteImageDownloader. It schedules the delayed removal of the
 * download listener, then dismisses the dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final FavoriteImageDownloader owner;

	CancelClickListener(FavoriteImageDownloader owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.scheduleDismiss();
		dialog.dismiss();
	}
}
