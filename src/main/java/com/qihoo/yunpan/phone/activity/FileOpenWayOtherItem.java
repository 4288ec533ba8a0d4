/*
 * Open-way option built from plain fields instead of an installed app. It uses the title as label,
 * the subtitle as description, and an icon fetched by URL through ImageLoader.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

class FileOpenWayOtherItem implements OpenWayOption {

	public String id;
	public String title;
	public String iconUrl;
	public String key;
	public String subtitle;
	final FileOpenWayActivity activity;

	public FileOpenWayOtherItem(final FileOpenWayActivity parent) {
		activity = parent;
	}

	public FileOpenWayOtherItem(final FileOpenWayActivity parent, String id, String title, String iconUrl, String key,
			String subtitle) {
		this.activity = parent;
		this.id = id;
		this.title = title;
		this.iconUrl = iconUrl;
		this.key = key;
		this.subtitle = subtitle;
	}

	@Override
	public String getLabel() {
		return this.title;
	}

	@Override
	public void loadIcon(ImageView imageView) {
		// Cancelling first stops an earlier request on a recycled view from overwriting this icon.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		ImageLoader.getInstance().displayImage(this.iconUrl, imageView);
	}

	@Override
	public String getDescription() {
		return this.subtitle;
	}

	/**
	 * Leaves the intent unchanged. Unlike app items, isDefault gives false and getOpenWayId gives
	 * null.
	 */
	@Override
	public void applyIntent(Intent intent) {
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	@Override
	public String getOpenWayId() {
		return null;
	}
}
