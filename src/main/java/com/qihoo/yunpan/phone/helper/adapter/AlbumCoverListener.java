/*
 * Image-loader callback for one album row. When a cover load starts, it paints that row's icon
 * with the no_load colour as a placeholder. It does nothing on completion or failure.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo.yunpannew.R;

class AlbumCoverListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * The row whose icon is repainted.
	 */
	final AlbumItemHolder holder;
	final AlbumListAdapter owner;

	AlbumCoverListener(AlbumListAdapter adapter, AlbumItemHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.icon.setImageResource(R.color.no_load);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

	}

}
