/*
 * Sends a view click to the DeleteTask's confirmListener with the task's dialog and R.id.btnOK as
 * the button code.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpannew.R;

/**
 * 点击确认，已选择确认删除
 */
class OkClickListener implements View.OnClickListener {

	final DeleteTask owner;

	OkClickListener(DeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}

}
