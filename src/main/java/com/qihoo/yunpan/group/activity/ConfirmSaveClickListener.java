/*
 * Confirm-button handler for the download dialog: it closes the dialog and starts saving the
 * owner's selected items of the group through the group manager, passing no callback, cancel token
 * or destination. It then notifies doneListener if one is set.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class ConfirmSaveClickListener implements View.OnClickListener {

	final DownloadTask owner;

	ConfirmSaveClickListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
		owner.serviceManager.getGroupManager().saveGroupToPan(null, null, owner.group, owner.selectedItems, null);
		if (owner.doneListener != null) {
			owner.doneListener.onSaved();
		}
	}
}
