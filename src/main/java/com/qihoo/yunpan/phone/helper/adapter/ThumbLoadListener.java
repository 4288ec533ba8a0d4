package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.FileNode;

/**
 * Image-load callback for one file's thumbnail; only the failure callback acts, the other
 * callbacks do nothing.
 */
class ThumbLoadListener implements com.b.a.b.f.a {

    final FileNode file;

    final FileListAdapter adapter;

    ThumbLoadListener(FileListAdapter adapter, FileNode file) {
        this.adapter = adapter;
        this.file = file;
    }
	@Override
	public void b(String paramString, View paramView) {
	}

	@Override
	public void a(String paramString, View paramView,
			Bitmap paramLoadedImage) {
	}

	@Override
	public void a(String paramString, View paramView,
			com.b.a.b.a.b paramFailReason) {
		// On a failed load the view falls back to the default icon for this file's category, so
		// the cell never stays blank.
		adapter.setDefaultIcon((ImageView) paramView, file.fileCategory);
	}

	@Override
	public void a(String paramString, View paramView) {
		
	}
}
