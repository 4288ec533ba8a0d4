/*
 * Data-load callback for the GL timeline. When loading finishes, whether or not data changed, it
 * shows the title label and lays out the grid again; load start does nothing.
 */
package com.qihoo.yunpan.album.fragment;

import com.fenredex.api.data.DataLoadListener;
import com.fenredex.api.ui.GLView;

class TimeLineDataListener implements DataLoadListener {

	final PhotoTimeLineFragmentEx owner;

	TimeLineDataListener(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingFinished(boolean changed) {
		owner.titleView.setVisibility(GLView.VISIBLE);
		owner.gridLayout.relayout();// 重新布局
	}

	@Override
	public void onLoadingStarted() {

	}

}
