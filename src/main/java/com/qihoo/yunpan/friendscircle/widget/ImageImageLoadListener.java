package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All callbacks are empty, so image load events are ignored.
 */
class ImageImageLoadListener extends com.b.a.b.f.d
{
	final ExpansionImageView owner;
	
	ImageImageLoadListener(ExpansionImageView owner)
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
