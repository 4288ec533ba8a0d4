/*
 * Traffic-prompt confirmation for uploading whole albums. Continuing asks the fragment to upload
 * the chosen media, with an AlbumUploadTaskCallback that reads this listener's activity for its
 * path, and finishes the activity straight away. Cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class UploadAlbumConfirmListener implements TrafficCallback {
	final FileUploadActivity activity;
	final LocalAlbumListUploadFragment fragment;
	final List list;

	UploadAlbumConfirmListener(final FileUploadActivity parent, final LocalAlbumListUploadFragment fragment, final List mediaItems) {
		this.activity = parent;
		this.fragment = fragment;
		this.list = mediaItems;
	}

	@Override
	public void onContinue() {
		this.fragment.uploadAlbums(this.list, new AlbumUploadTaskCallback(this));
		this.activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
