/*
 * Dialog button handler for FriendListNearActivity that only dismisses the clicked dialog and
 * never reads its activity reference.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class FriendListNearDismissListener implements DialogInterface.OnClickListener {

	final FriendListNearActivity activity;

	FriendListNearDismissListener(FriendListNearActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
