/*
 * Image loading listener for ExpansionImageView whose start, completion and failure callbacks are
 * all empty, so it adds no behaviour to a load.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Bitmap;
import android.view.View;

class ImageImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	/**
	 * Not read by any of the three callbacks.
	 */
	final ExpansionImageView owner;
	
	ImageImageLoadListener(ExpansionImageView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}
}
