/*
 * Click handler for the move progress dialog: dismisses the dialog, then shuts down the move's
 * cancel token, which NodeMoveTaskListener checks.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class MoveCancelClickListener implements DialogInterface.OnClickListener {
	final NodeMoveOperation operation;

	MoveCancelClickListener(NodeMoveOperation operation) {
		super();
		this.operation = operation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		operation.cancelToken.shutdown();
	}

}
