/*
 * Routes album action buttons by view id: share, download of the adapter's selected items, or
 * delete. Any other id is ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpannew.R;

class CloudAlbumNodeActionClickListener implements View.OnClickListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeActionClickListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			activity.startShare();
			break;
		case R.id.btnDownload:
			activity.startDownload(activity.adapter.getSelectedItems());//下载到本地
			break;
		case R.id.btnDelete:
			activity.startDelete();
			break;
		default:
			break;
		}
	}
	
}
