/*
 * Keeps the fragment in step with its data adapter. When loading finishes on a resumed fragment,
 * an empty gallery ends the screen with a result; otherwise item 0 becomes the current media. Each
 * index change records the new index and refreshes the current media, stepping back one index when
 * that slot is empty, then updates the count and date text.
 */
package com.fenredex.api.yunpan.gallery;

import com.fenredex.api.data.DataListener;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

class PageListener implements DataListener {
	final GalleryFragment fragment;
	PageListener(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void onLoadingFinished(boolean isEmpty) {
		if (fragment.isResumed()) {
			if (fragment.galleryView.isEmpty()) {
				// Code 412876805 makes actionPerformed call finishWithResult.
				fragment.actionPerformed(412876805);
			} else {
				fragment.onCurrentMediaChanged(fragment.galleryView.getMediaItem(0));
			}
		}
	}

	@Override
	public void onIndexChanged(int newIndex, MediaPath selectItem) {
		fragment.currentIndex = newIndex;
		if (selectItem != null) {
			MediaItemBase item = fragment.galleryView.getMediaItem(0);
			if (item != null)
				fragment.onCurrentMediaChanged(item);
			else {
				// With no item at the new position the adapter moves back one index, unless it is
				// already at 0.
				if (fragment.currentIndex - 1 >= 0)
					fragment.galleryView
							.moveTo(fragment.currentIndex - 1);
			}
		}

		final FileNode item = fragment.getItemAt(0);
		if (item != null) {
			fragment.infoBar.setCountText((newIndex + 1)
					+ "/"
					+ fragment.galleryView.getCount());
			fragment.infoBar
					.setNameText(CommonUtils.formatTimestamp(
							item.modifyTime * 1000L,
							CommonUtils.FORMAT_CHINESE_DATE_TIME));
			if (item.isMailBoxNode()) {
				fragment.appManager.getMailBoxManager().dispatch(
						334233607,
						item);
			}
		}
	}
}
