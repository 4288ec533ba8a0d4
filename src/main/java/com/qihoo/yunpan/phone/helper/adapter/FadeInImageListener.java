/*
 * Image-loader callback that fades an ImageView in once per uri for the life of the process, then
 * runs an optional follow-up Runnable.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in the first time it is loaded for a given uri.
 */
class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
	Runnable onLoaded;
	
	public FadeInImageListener(Runnable onLoaded)
	{
		this.onLoaded = onLoaded;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap bitmap)
	{
		if (bitmap != null)
		{
			ImageView imageView = (ImageView) v;
			// loadedUrls is static, so all listener instances share it, and a uri already faded by
			// any of them is shown without a fade.
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay)
			{
				PhotoGridAdapter.fadeIn(imageView, 500);
				loadedUrls.add(imageUri);
			}
		}
		
		// The follow-up runs even when the bitmap is null.
		if (onLoaded != null)
		{
			onLoaded.run();
		}
	}
	
	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
}
