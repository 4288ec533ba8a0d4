/*
 * Image-loader callbacks for timeline thumbnails: a placeholder is shown when a load starts, and
 * each finished bitmap is saved in the adapter's bitmapCache; failures and cancels do nothing.
 */
package com.qihoo.yunpan.album.model;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class ImageCacheListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final TimelineAdapter adapter;

    ImageCacheListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }


    // loading failed
    @Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}


	// loading started: show the default image
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView iv = (ImageView) view;
        iv.setImageResource(R.drawable.album_photo_default_item);
	}


	// loading complete: cache the bitmap under the view's nid tag
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view's plain tag holds the photo nid set by getChildView, so bindPhotoView later
        // finds this bitmap under the same key.
        String nid = (String)view.getTag();
        adapter.bitmapCache.put(nid, loadedImage);
	}


	// loading cancelled
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
