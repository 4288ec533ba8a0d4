package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	
	final DeleteConfirmListener parent;
	final CancelToken task;
	
	CancelDeleteListener(DeleteConfirmListener deleteConfirmListener, CancelToken t) {
		parent = deleteConfirmListener;
		task = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// task is null-checked before use. shutdown is then called on the token.
		dialog.dismiss();
		if (task != null) {
			task.shutdown();
		}
	}

}
