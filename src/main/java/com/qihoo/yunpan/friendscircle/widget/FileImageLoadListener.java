package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All three callbacks are empty, so load start, success and failure are ignored.
 */
class FileImageLoadListener extends com.b.a.b.f.d
{
	final ExpansionFileView owner;
	
	FileImageLoadListener(ExpansionFileView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void a(String imageUri, View view) {
	}
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
	}
	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
	}
}
