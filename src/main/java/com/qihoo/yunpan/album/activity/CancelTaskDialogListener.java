package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.Startable;

class CancelTaskDialogListener implements DialogInterface.OnClickListener {

	final AlbumNodeActivity activity;
	final Startable task;
	
	CancelTaskDialogListener(AlbumNodeActivity albumNodeActivity, Startable t) {
		activity = albumNodeActivity;
		task = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Calls shutdown on the task and then hides the progress dialog.
		task.shutdown();
		activity.setProgressDialogVisibility(false, null);
	}

}
