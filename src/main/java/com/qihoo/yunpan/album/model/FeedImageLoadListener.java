/*
 * Handles image-load events for feed photos and sizes each photo's `ProgressImageView` once its
 * bitmap arrives. The loaded `ImageView`'s plain tag must hold its enclosing `ProgressImageView`,
 * and each callback reads it from there. With animation enabled the bitmap is set directly.
 * Otherwise the first load scales the bitmap to screen width and resizes the view and its parent
 * container to match, with very tall images capped at screen size.
 */
package com.qihoo.yunpan.album.model;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.view.ProgressImageView;

class FeedImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final FeedAdapter owner;
    
    FeedImageLoadListener(FeedAdapter adapter) {
        owner = adapter;
    }

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ProgressImageView con = (ProgressImageView) ((ImageView) view).getTag();
		con.showContent();
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (AppConfig.isAnimationEnabled) {
			ImageView imgView = (ImageView) view;
			ProgressImageView con = (ProgressImageView) imgView.getTag();
			con.getContentImg().setImageBitmap(loadedImage);
			con.showProgress();
			imgView.invalidate();
			
		}else {
			ImageView imgView = (ImageView) view;
			ProgressImageView con = (ProgressImageView) imgView.getTag();
			Bitmap scaleBitmap = null;
			// `calculated` makes the resize run once per view. Later loads into the same view set
			// the bitmap without rescaling.
			if (!con.calculated) {
				scaleBitmap = ProgressImageView.scaleToScreenWidth(loadedImage);
				// When the scaled height exceeds twice `screenHeight`, the view and its container
				// are set to screen size and the original bitmap is shown.
				if (scaleBitmap.getHeight() > AppConfig.screenHeight*2) {
					con.setContentSize(AppConfig.screenWidth, AppConfig.screenHeight);
					ViewGroup parentView = (ViewGroup) con.getParent();
					if (parentView != null) {
						LayoutParams conParams = parentView.getLayoutParams();
						conParams.width =AppConfig.screenWidth;
						conParams.height =AppConfig.screenHeight;
						parentView.setLayoutParams(conParams);
					}
					imgView.setImageBitmap(loadedImage);
				}else {
					con.setContentSize(scaleBitmap.getWidth(), scaleBitmap.getHeight());
					ViewGroup parentView = (ViewGroup) con.getParent();
					if (parentView != null) {
						LayoutParams conParams = parentView.getLayoutParams();
						conParams.width =scaleBitmap.getWidth();
						conParams.height =scaleBitmap.getHeight();
						parentView.setLayoutParams(conParams);
					}
					imgView.setImageBitmap(scaleBitmap);
				}
				con.setCaculated(true);
			}else {
				imgView.setImageBitmap(loadedImage);
			}
			con.showProgress();
		}
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
