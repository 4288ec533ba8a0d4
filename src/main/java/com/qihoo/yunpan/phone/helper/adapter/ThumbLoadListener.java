/*
 * Image loading callback tied to one FileNode. When a thumbnail fails to load, it asks the
 * FileListAdapter for the default icon of the file's category; the start, completion and
 * cancellation callbacks leave the view unchanged.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.FileNode;

class ThumbLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final FileNode file;

    final FileListAdapter adapter;

    ThumbLoadListener(FileListAdapter adapter, FileNode file) {
        this.adapter = adapter;
        this.file = file;
    }
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// The failed view is cast to ImageView and given the fallback icon, so a broken thumbnail
		// does not stay blank.
		adapter.setDefaultIcon((ImageView) view, file.fileCategory);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
}
