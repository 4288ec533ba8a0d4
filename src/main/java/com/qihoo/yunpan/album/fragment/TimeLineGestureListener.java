/*
 * Maps grid gestures onto the owner fragment. A press on a photo row highlights it in the
 * renderer, and release clears the highlight. Click and long-click on a photo row look up the
 * FileNode and call the fragment's photo handlers, skipping a null node. For both click kinds, row
 * -3 toggles the whole section and refreshes the selection bar. Other negative rows are ignored,
 * and moves do nothing.
 */
package com.qihoo.yunpan.album.fragment;

import com.fenredex.api.ui.GridGestureListener;
import com.qihoo.yunpan.core.beans.FileNode;

class TimeLineGestureListener extends GridGestureListener {

	final PhotoTimeLineFragmentEx owner;

	TimeLineGestureListener(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void onDown(int section, int row) {
		if (row > -1) {
			owner.gridView.setPressedIndex(row);
		}
	}

	@Override
	public void onUp(boolean isAnchor) {
		owner.gridView.setPressedIndex(-1);
	}

	@Override
	public void onClick(int section, int row) {
		if (row > -1) {
			FileNode item = (FileNode) owner.timeLineAdapter.getPhotoAt(row);
			if (item != null) {
				owner.onPhotoClick(item);
			}
		} else if (row == -3) { // row -3 stands for the section header
			owner.timeLineAdapter.toggleSection(section);
			owner.updateSelectionBar();
		}
	}

	@Override
	public void onLongClick(int section, int row) {
		if (row > -1) {
			FileNode item = (FileNode) owner.timeLineAdapter.getPhotoAt(row);
			if (item != null) {
				owner.onPhotoLongClick(item);
			}
		} else if (row == -3) {
			owner.timeLineAdapter.toggleSection(section);
			owner.updateSelectionBar();
		}
	}

	@Override
	public void onMove(int section, int row, int index) {

	}

}
