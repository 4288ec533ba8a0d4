/*
 * Makes a custom OK view act like a standard positive button by calling the task's confirmListener
 * with the given Dialog and BUTTON_POSITIVE.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 弹出窗口确定按钮监听器
 */
class DialogOkClickListener implements View.OnClickListener {

	final DeleteTask owner;
	/**
	 * 弹出窗口对象
	 */
	final Dialog dialog;

	DialogOkClickListener(DeleteTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		owner.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
