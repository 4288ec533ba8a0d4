/*
 * Dismisses the folder-creation progress dialog when cancel is pressed, leaving
 * MailboxCreateFolderActivity open; the request itself is not touched here.
 */
package com.qihoo.yunpan.mailbox;

import android.content.DialogInterface;

/**
 * 创建文件夹的取消按钮事件
 * */
class MailboxCreateCancelListener implements DialogInterface.OnClickListener {
	final MailboxCreateFolderActivity activity;

	MailboxCreateCancelListener(MailboxCreateFolderActivity activity) {
		this.activity = activity;
	}

	// 取消按钮点击
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
