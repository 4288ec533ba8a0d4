/*
 * Runs album UI work on the handler's thread: message 1 shows progress, 2 hides it, and 3 pushes
 * the activity's items into the adapter if one exists. Other codes do nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

class CloudAlbumNodeHandler extends Handler {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeHandler(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		if (m.what == 1) {
			activity.showProgress();
		} else if (m.what == 2) {
			activity.hideProgress();
		} else if (m.what == 3) {
			if(null != activity.adapter) {
				activity.adapter.setItems(activity.items);
			}	
		}
		super.handleMessage(m);
	}
	
}
