package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

class PhotoRefreshListener implements g {

	final PanPhotoActivity activity;

	PhotoRefreshListener(PanPhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void onRefresh() {
		activity.loadPhotos(true);

	}

}
