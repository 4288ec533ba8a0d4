/*
 * onClick leaves both the clicked view and the activity unchanged.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

/**
 * 不实现任何功能的按钮点击监听器
 */
class NoOpClickListener implements View.OnClickListener {
	
	final AlbumNodeActivity activity;
	
	NoOpClickListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	@Override
	public void onClick(View v) {
		// 不实现任何功能
	}
	
}
