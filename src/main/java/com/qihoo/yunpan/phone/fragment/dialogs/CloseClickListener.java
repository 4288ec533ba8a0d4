/*
 * View click handler that dismisses the owning DeleteTask's dialog and clears the field, so a
 * repeated click finds null and does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * 关闭 弹出窗口
 */
class CloseClickListener implements View.OnClickListener {

	final DeleteTask owner;

	CloseClickListener(DeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialog = null;
		}
	}

}
