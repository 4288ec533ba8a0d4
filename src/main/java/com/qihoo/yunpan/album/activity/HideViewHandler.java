/*
 * Handler that hides the activity's timeZoneText when it receives message code 100 and ignores
 * other codes; it runs on the Looper of the thread that created it.
 */
package com.qihoo.yunpan.album.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler {

	final AlbumNodeActivity activity;
	
	HideViewHandler(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				activity.timeZoneText.setVisibility(View.GONE);
				break;
		}
	}

}
