/*
 * Reloads the photo list by calling loadPhotos(true) each time the user pulls the list to refresh.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PhotoRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final PanPhotoActivity activity;

	PhotoRefreshListener(PanPhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadPhotos(true);

	}

}
