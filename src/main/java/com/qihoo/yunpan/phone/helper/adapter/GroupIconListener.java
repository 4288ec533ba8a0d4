package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

/**
 * Falls back to the default group icon when loading fails or yields no bitmap.
 */
class GroupIconListener implements com.b.a.b.f.a {
	final SearchResultAdapter owner;

	GroupIconListener(SearchResultAdapter searchResultAdapter) {
		this.owner = searchResultAdapter;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
		// The view may be null, so it is checked before the cast.
		if (view != null) {
			ImageView iconView = (ImageView) view;
			iconView.setImageResource(R.drawable.icon_group_default);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null) {
			if (view != null) {
				ImageView iconView = (ImageView) view;
				iconView.setImageResource(R.drawable.icon_group_default);
			}
		}
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
