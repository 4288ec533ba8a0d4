/*
 * Dismisses the DeleteTask's dialog on click and sets the field to null, so a null dialog makes
 * the click a no-op.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * 关闭删除对话框
 */
class DismissClickListener implements View.OnClickListener {

	final DeleteTask owner;

	DismissClickListener(DeleteTask owner) {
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
