/*
 * Caches the views of one album grid cell so the adapter can rebind a recycled cell without
 * looking its views up again, and keeps the owning activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlbumViewHolder {
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	TextView titleView;
	TextView countView;
	ImageView checkBox;
	RelativeLayout imageZone;

	final AutoBackupAlbumSelectActivity activity;

	AlbumViewHolder(AutoBackupAlbumSelectActivity activity) {
		this.activity = activity;
	}
}
