/*
 * Open-way option backed by an installed app's ResolveInfo. Its label and icon come from the
 * package manager, and applying it points the intent at that app's activity component. The
 * one-argument constructor leaves context and resolveInfo null, so only the three-argument form
 * supports these methods.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FileOpenWayAppItem implements OpenWayOption {

	private Context context;
	private ResolveInfo resolveInfo;
	final FileOpenWayActivity activity;

	public FileOpenWayAppItem(final FileOpenWayActivity parent) {
		this.activity = parent;
	}

	public FileOpenWayAppItem(final FileOpenWayActivity parent, Context context, ResolveInfo resolveInfo) {
		this.activity = parent;
		this.context = context;
		this.resolveInfo = resolveInfo;
	}

	@Override
	public String getLabel() {
		return this.resolveInfo.loadLabel(this.context.getPackageManager()).toString();
	}

	@Override
	public void loadIcon(ImageView imageView) {
		// Cancels any ImageLoader request still pending for this view, since a recycled row may
		// carry one from a URL-icon option.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		Drawable icon = this.resolveInfo.loadIcon(this.context.getPackageManager());
		imageView.setImageDrawable(icon);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void applyIntent(Intent intent) {
		intent.setComponent(new ComponentName(this.resolveInfo.activityInfo.packageName,
				this.resolveInfo.activityInfo.name));
	}

	@Override
	public boolean isDefault() {
		return FileOpenWayActivity.isQqJump(this.resolveInfo);
	}

	@Override
	public String getOpenWayId() {
		// The id is the package name and the activity class name joined by '|'.
		return this.resolveInfo.activityInfo.packageName + "|" + this.resolveInfo.activityInfo.name;
	}
}
