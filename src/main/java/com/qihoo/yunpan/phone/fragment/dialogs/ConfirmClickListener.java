/*
 * Turns a view click into the DeleteTask's confirmListener callback, passing the task's current
 * dialog and R.id.btnOK as the button code.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * 点击确认，已确认删除文件
 */
class ConfirmClickListener implements View.OnClickListener {

	final DeleteTask owner;

	ConfirmClickListener(DeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}

}
