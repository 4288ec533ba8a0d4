/*
 * Click handler that dismisses the clicked dialog, then shuts down the play operation's cancel
 * token, which requestVideoUrl receives.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class CancelTaskClickListener implements DialogInterface.OnClickListener {
	final NodePlayOperation task;

	CancelTaskClickListener(NodePlayOperation operation) {
		super();
		task = operation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.cancelToken.shutdown();
	}
}
