/*
 * Handles the image loader's callbacks so that only a successful load changes anything; the start,
 * failure and cancel callbacks are left empty.
 */
package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Default display listener: it sets the bitmap and then notifies a PhotoViewAttacher stored as the view tag.
 */
final class BitmapDisplayListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedBitmap) {
        // Every view passed to this listener must be an ImageView; any other view throws
        // ClassCastException here.
        ImageView imageView = (ImageView) view;

        // The bitmap is set first so that the attacher's update works on the new image.
        imageView.setImageBitmap(loadedBitmap);
        Object obj  = imageView.getTag();
        // 图片加载完成后刷新视图上附加的对象
        if(obj != null && obj instanceof PhotoViewAttacher)
            ((PhotoViewAttacher) obj).update();

    }

    @Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
    }
