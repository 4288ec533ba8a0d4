/*
 * Cancel-button handler for the download dialog: it closes the owner's dialog, then shuts down the
 * owner's cancel token.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {

	final DownloadTask owner;

	CancelDownloadClickListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.dialog.dismiss();
		owner.cancelToken.shutdown();
	}
}
