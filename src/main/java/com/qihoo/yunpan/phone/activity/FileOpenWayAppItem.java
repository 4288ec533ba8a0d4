package com.qihoo.yunpan.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An open-way option backed by an installed activity found through the package manager.
 */
public class FileOpenWayAppItem implements OpenWayOption {

	private Context context;
	private ResolveInfo resolveInfo;
	final FileOpenWayActivity activity;

	public FileOpenWayAppItem(final FileOpenWayActivity parent) {
		this.activity = parent;
	}

	public FileOpenWayAppItem(final FileOpenWayActivity parent, Context paramContext, ResolveInfo paramResolveInfo) {
		this.activity = parent;
		this.context = paramContext;
		this.resolveInfo = paramResolveInfo;
	}

	@Override
	public String getLabel() {
		return this.resolveInfo.loadLabel(this.context.getPackageManager()).toString();
	}

	@Override
	public void loadIcon(ImageView paramImageView) {
		ImageLoader.getInstance().cancelDisplayTask(paramImageView);
		Drawable localDrawable = this.resolveInfo.loadIcon(this.context.getPackageManager());
		paramImageView.setImageDrawable(localDrawable);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void applyIntent(Intent paramIntent) {
		paramIntent.setComponent(new ComponentName(this.resolveInfo.activityInfo.packageName,
				this.resolveInfo.activityInfo.name));
	}

	@Override
	public boolean isDefault() {
		return FileOpenWayActivity.isQqJump(this.resolveInfo);
	}

	@Override
	public String getOpenWayId() {
		return this.resolveInfo.activityInfo.packageName + "|" + this.resolveInfo.activityInfo.name;
	}
}
