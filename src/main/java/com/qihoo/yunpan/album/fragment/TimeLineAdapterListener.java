/*
 * Image-load callback for the GL timeline adapter. A content change at any index notifies the
 * owner's adapter that its data changed, and load requests are ignored.
 */
package com.qihoo.yunpan.album.fragment;

import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ImageLoadListener;

class TimeLineAdapterListener implements ImageLoadListener {

	final PhotoTimeLineFragmentEx owner;

	TimeLineAdapterListener(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void onContentChanged(int index) {
		owner.timeLineAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequest(MediaPath path, boolean highPriority) {

	}

}
