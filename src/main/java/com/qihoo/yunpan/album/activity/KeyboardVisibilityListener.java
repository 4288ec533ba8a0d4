/*
 * Layout listener that scrolls to the bottom once the soft keyboard appears after a comment is
 * opened, then clears commentOpened so that this happens once per opening.
 */
package com.qihoo.yunpan.album.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AlbumNodeActivity activity;
	
	KeyboardVisibilityListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activity.blankZone.getWindowVisibleDisplayFrame(r);
		// The visible frame shrinks by the keyboard's height; for example, a root of 1920 with
		// 1080 visible gives a difference of 840, well above the limit.
		int heightDiff = activity.blankZone.getRootView().getHeight() - (r.bottom - r.top);
		// 高度差超过75像素时认为软键盘已弹出
		if (activity.commentOpened && heightDiff > 75) {
			activity.scrollToBottom();
			activity.commentOpened = false;
		}
	}

}
