package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Positive button of the delete confirmation; starts the delete by collecting the target nodes.
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

	final DeleteTask owner;

	DeleteConfirmClickListener(DeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		owner.setProgressDialogVisibility(true, R.string.del_operation,
				owner.cancelListener);

		// The -1 option and the helper are passed, so cancelling the progress dialog also stops
		// the collection.
		owner.mGlobalManager
				.getNodeManager()
				.requestDownloadInfo(new DeleteTaskCallback(this, dialog),
						owner.helper, (ArrayList) owner.getTarget(),
						-1);
	}

}
