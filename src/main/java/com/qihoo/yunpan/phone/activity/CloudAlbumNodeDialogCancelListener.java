/*
 * Clears every failed download through the download manager, hides the given view and dismisses
 * the dialog; the confirm listener does the same but retries the downloads.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class CloudAlbumNodeDialogCancelListener implements View.OnClickListener {
	
	final CloudAlbumNodeActivity activity;
	
	final View view;
	
	final Dialog dialog;
	
	CloudAlbumNodeDialogCancelListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.dataManager.getDownloadManager().clearAllFailed();
		CommonUtils.setVisibilityIfChanged(view, View.GONE);
		dialog.dismiss();
	}
	
}
