/*
 * Delete-success callback whose handling depends on how the fragment was built. For a list-built
 * gallery it finds the first deleted node by nid in the current group, removes and reloads that
 * slot, and updates the count and date; with nothing left, or nothing to match, it finishes the
 * activity. For a cursor-built gallery it asks the server for recent photos, and
 * TaskResultCallback handles the result.
 */
package com.fenredex.api.yunpan.gallery;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.c.media.MediaFileItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class QueryCallback extends EmptyNodeListCallback {
	final GalleryFragment fragment;
	QueryCallback(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(List<FileNode> nodes) {
		// Nothing happens once the fragment is no longer added, since getActivity could then be
		// null.
		if (!fragment.isAdded()) {
			return;
		}
		Object obj = fragment.galleryView.getSource();
		if (fragment.sourceType == 1) {
			if (obj == null) {
				fragment.getActivity().finish();
				return;
			}
			MediaGroup items = (MediaGroup) obj;
			if (items.getItemCount() > 0 && nodes != null
					&& !nodes.isEmpty()) {
				FileNode curNode = nodes.get(0);
				int count = items.getItemCount();

				for (int index = 0; index < count; index++) {
					MediaFileItem item = (MediaFileItem) items
							.getItem(index);
					if (item.getRecord().nid
							.equals(curNode.nid)) {
						fragment.galleryView.removeAt(index);
						fragment.galleryView.reload();
						int totalCount = fragment.galleryView
								.getCount();

						if (totalCount == 0) {
							fragment.getActivity().finish();
						} else {
							// Removing the last slot leaves index equal to totalCount, so index
							// itself is shown: deleting slot 4 of 5 leaves 4 items and shows
							// "4/4". Slot 1 of 5 instead shows "2/4".
							if (index == totalCount) {
								fragment.infoBar.setCountText(index
										+ "/" + totalCount);
							} else {
								fragment.infoBar
										.setCountText(
												(index + 1)
														+ "/"
														+ totalCount);
							}
							fragment.infoBar
									.setNameText(CommonUtils
											.formatTimestamp(
													fragment.getCurrentItem().modifyTime * 1000L,
													CommonUtils.FORMAT_CHINESE_DATE_TIME));
						}
						// Only the first matching slot is removed.
						break;
					}
				}
			} else {
				fragment.getActivity().finish();
				return;
			}

		} else if (fragment.sourceType == 2) {
			fragment.appManager.getNodeManager().requestLoadRecentlyPhotos(
					"0",
					"300", true,
					new TaskResultCallback(this));
		}
	}
	
}
