package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * Image-load callback for one file's thumbnail; only the failure callback acts, the other
 * callbacks do nothing.
 */
class ThumbLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final FileNode file;

    final FileListAdapter adapter;

    ThumbLoadListener(FileListAdapter adapter, FileNode file) {
        this.adapter = adapter;
        this.file = file;
    }
	@Override
	public void onLoadingCancelled(String paramString, View paramView) {
	}

	@Override
	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramLoadedImage) {
	}

	@Override
	public void onLoadingFailed(String paramString, View paramView,
			com.nostra13.universalimageloader.core.assist.FailReason paramFailReason) {
		// On a failed load the view falls back to the default icon for this file's category, so
		// the cell never stays blank.
		adapter.setDefaultIcon((ImageView) paramView, file.fileCategory);
	}

	@Override
	public void onLoadingStarted(String paramString, View paramView) {
		
	}
}
