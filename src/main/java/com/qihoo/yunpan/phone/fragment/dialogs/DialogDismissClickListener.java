/*
 * Dismisses the specific Dialog given at construction, unlike DismissClickListener, which closes
 * and clears the task's own dialog field.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * 弹出窗口取消按钮监听器
 */
class DialogDismissClickListener implements View.OnClickListener {

	final DeleteTask owner;
	/**
	 * 弹出窗口
	 */
	final Dialog dialog;

	DialogDismissClickListener(DeleteTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

}
