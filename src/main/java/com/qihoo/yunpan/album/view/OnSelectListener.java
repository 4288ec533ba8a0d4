/*
 * A callback that receives the index AlbumBottomPopup stored for its confirm button when that
 * button is clicked.
 */
package com.qihoo.yunpan.album.view;

public interface OnSelectListener {
	public void onSelect(int position);
}
