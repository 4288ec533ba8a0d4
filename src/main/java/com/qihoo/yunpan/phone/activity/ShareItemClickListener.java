/*
 * When an album entry is clicked while sharing, opens the photo share screen for that resolver's
 * artist and album fields with request code 152.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.phone.fragment.ItemClickListener;

class ShareItemClickListener implements ItemClickListener {
	final FileShareActivity activity;

	ShareItemClickListener(final FileShareActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onItemClick(MediaUriResolver resolver) {
		FilePhotoShareActivity.start(this.activity, resolver.artist, resolver.album, 152);
	}
}
