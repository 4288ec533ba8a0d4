/*
 * Scrolls the comment list to its last entry, taking the size of userInfos as the entry count; an
 * empty userInfos leaves the position as it is.
 */
package com.qihoo.yunpan.album.activity;

class ScrollToBottomRunnable implements Runnable {

	final AlbumNodeActivity activity;
	
	ScrollToBottomRunnable(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}

	@Override
	public void run() {
		if (!activity.userInfos.isEmpty()) {
			activity.commentList.setSelection(activity.userInfos.size() - 1);
		}
	}

}
