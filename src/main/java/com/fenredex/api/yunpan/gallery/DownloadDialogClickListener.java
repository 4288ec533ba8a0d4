/*
 * Button handler for the download progress dialog. It reads the Long download id stored as the tag
 * of the dialog's close button, cancels that download and dismisses the dialog. It does nothing
 * when the fragment has no progress dialog.
 */
package com.fenredex.api.yunpan.gallery;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.qihoo.yunpannew.R;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {
	final GalleryFragment fragment;
	DownloadDialogClickListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (null != fragment.progressDialog) {
			ImageButton btn = (ImageButton) fragment.progressDialog
					.findViewById(R.id.btnClose);
			long tag = (Long) btn.getTag();
			fragment.appManager.getDownloadManager().cancel(tag);
			dialog.dismiss();
		}
	}
}
