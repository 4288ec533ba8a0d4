/*
 * Image-loader callback for group avatars. It puts back the default group icon when a load fails
 * or finishes without a bitmap, and ignores start and cancel.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

class GroupIconListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final SearchResultAdapter owner;

	GroupIconListener(SearchResultAdapter searchResultAdapter) {
		this.owner = searchResultAdapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// A null view gets no fallback; any other view is cast to ImageView.
		if (view != null) {
			ImageView iconView = (ImageView) view;
			iconView.setImageResource(R.drawable.icon_group_default);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load with a null bitmap is handled the same way as a failure.
		if (loadedImage == null) {
			if (view != null) {
				ImageView iconView = (ImageView) view;
				iconView.setImageResource(R.drawable.icon_group_default);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
