/*
 * Opens the photo upload screen for the clicked album with request code 152. It passes the album's
 * artist and album fields, plus the upload activity's path and current node.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.phone.fragment.ItemClickListener;

class UploadItemClickListener implements ItemClickListener {
	final FileUploadActivity activity;

	UploadItemClickListener(final FileUploadActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemClick(MediaUriResolver resolver) {
		FilePhotoUploadActivity.start(this.activity, resolver.artist, resolver.album,
				this.activity.path, this.activity.currentNode, 152);
	}
}
