package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Confirms saving the group selection into the cloud without a callback or cancel token, so no
 * progress or error is reported here.
 */
class ConfirmSaveClickListener implements View.OnClickListener {

	final DownloadTask owner;

	ConfirmSaveClickListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the save starts, and onSaved fires right after the
		// request is issued, not after it completes.
		owner.dialog.dismiss();
		owner.serviceManager.getTaskRunner().saveGroupToPan((SimpleTaskCallback) null, (CancelToken) null, (GroupInfo2) owner.group, owner.selectedItems, (String) null);
		if (owner.doneListener != null) {
			owner.doneListener.onSaved();
		}
	}
}
