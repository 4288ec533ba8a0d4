package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class PhotoRefreshListener implements OnRefreshListener {

	final PanPhotoActivity activity;

	PhotoRefreshListener(PanPhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void onRefresh() {
		activity.loadPhotos(true);

	}

}
