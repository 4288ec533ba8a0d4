/*
 * Load-more trigger for the GL timeline. When the last item becomes visible and no load is
 * running, it marks loading, blanks the title text and loads from the current photo count; for
 * example, 30 loaded photos give offset 30. An empty list never triggers it.
 */
package com.qihoo.yunpan.album.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnLastItemVisibleListener;

class TimeLineLoadMoreListener implements OnLastItemVisibleListener {

	final PhotoTimeLineFragmentEx owner;

	TimeLineLoadMoreListener(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void onLastItemVisible() {
		if (!owner.loading) {
			int offset = owner.timeLineAdapter.getPhotoCount();
			if (offset > 0) {
				owner.loading = true;
				owner.setFooterText("");
				owner.fileListLoader.loadFrom(offset);
			}
		}
	}

}
