/*
 * Hides the photo activity's time view with GONE, so it takes no layout space either.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class HidePhotoViewRunnable implements Runnable {

	final PanPhotoActivity activity;

	HidePhotoViewRunnable(PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timeView.setVisibility(View.GONE);
	}
}
