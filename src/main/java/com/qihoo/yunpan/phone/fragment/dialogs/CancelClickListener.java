/*
 * Dialog button handler that dismisses the dialog first and then cancels the owning DeleteTask's
 * helper.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * 取消按钮监听，取消文件删除
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final DeleteTask owner;

	CancelClickListener(DeleteTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		owner.helper.cancel();
	}

}
